/*
 * Checks the texts Totals draws from the stored times, dates and count, and what its two top
 * strips do. Each test stores files first, builds Totals, then reads the texts of a posted frame.
 */
package com.garvolio.japanp;

import static com.garvolio.japanp.Stored.read;
import static com.garvolio.japanp.Stored.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class TotalsTest {

	@Rule
	public final Phone.Process process = new Phone.Process();

	/**
	 * Returns every string drawn on the canvas, in order, from Robolectric's record of draw calls,
	 * so a whole frame can be compared at once.
	 */
	static List<String> texts(Canvas canvas) {
		ShadowCanvas shadow = shadowOf(canvas);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			texts.add(shadow.getDrawnTextEvent(i).text);
		}
		return texts;
	}

	@Test
	public void showsTheStoredTimesTheirDatesTotalAndCount() throws Exception {
		// Times are stored in ms and shown in seconds: 12345 shows as "12.345", 2000 as "2.0" and
		// 500 as "0.5".
		store("p5a_oldTime.txt", "12345");
		store("p5a_oldDate.txt", "1/2/2026 3:4:5");
		store("p5b_oldTime.txt", "2000");
		store("p5b_oldDate.txt", "6/7/2026 8:9:10");
		store("p5c_oldTime.txt", "500");
		store("p5c_oldDate.txt", "11/12/2026 13:14:15");
		store("p1_times.txt", "7");
		Totals totals = Robolectric.buildActivity(Totals.class).setup().get();
		// The total is 12345 + 2000 + 500 = 14845 ms, shown as "14.845"; each date is drawn with a
		// leading space.
		assertEquals(List.of("Print-5a", "12.345", " 1/2/2026 3:4:5", "Print-5b", "2.0", " 6/7/2026 8:9:10",
				"Print-5c", "0.5", " 11/12/2026 13:14:15", "J-Grade-5 Total", "14.845",
				"These are fastest times,", "not the last/latest times.", "7 DONE"), texts(Phone.frame(totals)));
	}

	@Test
	public void leavesOutUnreadableTimesAndCountsZero() throws Exception {
		store("p5a_oldTime.txt", "12345");
		store("p5a_oldDate.txt", "1/2/2026 3:4:5");
		// Empty, as after a failed reset write: neither shows 5a's time or date again.
		store("p5b_oldTime.txt", "");
		store("p5b_oldDate.txt", "");
		// 5c has text that is not a number and no date file; the expected frame shows neither 5b
		// nor 5c.
		store("p5c_oldTime.txt", "abc");
		// A count that is not a number is shown as 0.
		store("p1_times.txt", "x");
		Totals totals = Robolectric.buildActivity(Totals.class).setup().get();
		// The total is 5a's time alone.
		assertEquals(List.of("Print-5a", "12.345", " 1/2/2026 3:4:5", " ", "J-Grade-5 Total", "12.345",
				"These are fastest times,", "not the last/latest times.", "0 DONE"), texts(Phone.frame(totals)));
	}

	@Test
	public void topLeftResetsAllTimesAndDates() throws Exception {
		store("p5a_oldTime.txt", "12345");
		// An r-series date is stored too, so the check below shows the reset overwrites those
		// files as well.
		store("r5c_oldDate.txt", "1/2/2026 3:4:5");
		Totals totals = Robolectric.buildActivity(Totals.class).setup().get();
		// (50, 20) is the top-left strip.
		Phone.tap(totals, 50, 20);
		// The second frame after the tap began after it, so the reset is done when it posts.
		Phone.frame(totals);
		Phone.frame(totals);
		for (String item : new String[] {"p5a", "p5b", "p5c", "r5a", "r5b", "r5c"}) {
			// After the reset each time file holds "0" and each date file "0/0/0 0:0:0".
			assertEquals("0", read(item + "_oldTime.txt"));
			assertEquals("0/0/0 0:0:0", read(item + "_oldDate.txt"));
		}
		// A 0 ms time shows as "0.0"; the frame is expected to hold four such texts.
		assertEquals(4, Collections.frequency(texts(Phone.frame(totals)), "0.0"));
	}

	@Test
	public void topRightStartsTheMenu() throws Exception {
		Totals totals = Robolectric.buildActivity(Totals.class).setup().get();
		Phone.tap(totals, 600, 20);
		assertEquals(SurfaceMenu.class.getName(), Phone.nextScreen(totals).getComponent().getClassName());
		// Starting the menu also finishes Totals.
		assertTrue(totals.isFinishing());
	}
}
