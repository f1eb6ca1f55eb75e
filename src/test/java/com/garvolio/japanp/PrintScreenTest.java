/*
 * Drives the timed Print screens and checks what DONE leaves in app storage: the best time, its
 * date and the run count in p1_times.txt. The Process rule turns System.exit into a thrown
 * ProcessEnded, so a tap that ends the app returns to the test instead of stopping the JVM. done()
 * taps DONE and reports which screen was started, so each test then only reads the stored files.
 */
package com.garvolio.japanp;

import static com.garvolio.japanp.Stored.read;
import static com.garvolio.japanp.Stored.store;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrintScreenTest {

	@Rule
	public final Phone.Process process = new Phone.Process();

	/** Runs the screen for a frame, taps DONE, and returns the screen it started. */
	static String done(Class<? extends Activity> print) throws Exception {
		Activity screen = Robolectric.buildActivity(print).setup().get();
		// Waiting for a first frame lets time pass after onCreate set beginTime, which the checks
		// for a stored time above 0 depend on.
		Phone.frame(screen);
		// (50, 20) lies in the DONE strip, where x is under 164 and y is under 50.
		Phone.tap(screen, 50, 20);
		return Phone.nextScreen(screen).getComponent().getClassName();
	}

	@Test
	public void doneOnAFirstRunStoresTheTimeItsDateAndACount() throws Exception {
		// On a first run no time file exists, so readNumber gives 0 and the run is stored; the
		// count goes from 0 to 1.
		assertEquals(Totals.class.getName(), done(p1_SurfaceViewTest5a.class));
		assertTrue(Long.parseLong(read("p5a_oldTime.txt")) > 0);
		Calendar c = Calendar.getInstance();
		// Built the same way done() builds it, with 1 added because Calendar months start at 0,
		// e.g. March 5, 2026 gives "3/5/2026 ".
		String today = (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH) + "/" + c.get(Calendar.YEAR) + " ";
		// Hours, minutes and seconds are not zero-padded, hence \d+.
		assertTrue(read("p5a_oldDate.txt"), read("p5a_oldDate.txt").matches(today + "\\d+:\\d+:\\d+"));
		assertEquals("1", read("p1_times.txt"));
	}

	@Test
	public void aSlowerRunKeepsTheStoredTimeAndStillCounts() throws Exception {
		// A stored time of 1 ms beats any real run, so timeDiff < LastTime is false and both files
		// stay as stored.
		store("p5a_oldTime.txt", "1");
		store("p5a_oldDate.txt", "1/1/2020 1:1:1");
		// The count still rises: 4 becomes 5.
		store("p1_times.txt", "4");
		done(p1_SurfaceViewTest5a.class);
		assertEquals("1", read("p5a_oldTime.txt"));
		assertEquals("1/1/2020 1:1:1", read("p5a_oldDate.txt"));
		assertEquals("5", read("p1_times.txt"));
	}

	@Test
	public void aStoredZeroIsReplaced() throws Exception {
		// A stored 0 counts as no time stored, as after a reset, so any run replaces it.
		store("p5a_oldTime.txt", "0");
		done(p1_SurfaceViewTest5a.class);
		assertTrue(Long.parseLong(read("p5a_oldTime.txt")) > 0);
	}

	@Test
	public void menuStartsTheMenuAndStoresNothing() throws Exception {
		p1_SurfaceViewTest5a print = Robolectric.buildActivity(p1_SurfaceViewTest5a.class).setup().get();
		// (600, 20) is in the menu strip, x over 470, which leaves before done() runs.
		Phone.tap(print, 600, 20);
		assertEquals(SurfaceMenu.class.getName(), Phone.nextScreen(print).getComponent().getClassName());
		assertEquals(0, print.fileList().length);
	}

	@Test
	public void doneOn5bWritesThe5bFiles() throws Exception {
		// 5b's initializer swaps in its own file names; only p1_times.txt is shared with 5a.
		done(p1_SurfaceViewTest5b.class);
		String[] files = Stored.file("").list();
		Arrays.sort(files);
		assertArrayEquals(new String[] {"p1_times.txt", "p5b_oldDate.txt", "p5b_oldTime.txt"}, files);
	}
}
