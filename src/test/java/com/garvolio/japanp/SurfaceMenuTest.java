/*
 * Taps points on the menu and checks which screen each one starts, and that the menu finishes when
 * it starts one.
 */
package com.garvolio.japanp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SurfaceMenuTest {

	@Rule
	public final Phone.Process process = new Phone.Process();

	@Test
	public void eachRegionStartsItsScreenAndFinishesTheMenu() throws Exception {
		// Each entry is an x, a y and the screen expected, e.g. (75, 160) starts 5b.
		Object[][] regions = {
				{75, 50, p1_SurfaceViewTest5a.class}, {75, 160, p1_SurfaceViewTest5b.class},
				{75, 250, p1_SurfaceViewTest5c.class}, {100, 440, fixit.class}, {75, 900, Totals.class}};
		for (Object[] region : regions) {
			// A fresh menu for each point, since a tap that starts a screen finishes the menu.
			SurfaceMenu menu = Robolectric.buildActivity(SurfaceMenu.class).setup().get();
			Phone.tap(menu, (int) region[0], (int) region[1]);
			assertEquals(((Class<?>) region[2]).getName(), Phone.nextScreen(menu).getComponent().getClassName());
			assertTrue(menu.isFinishing());
		}
	}

	@Test
	public void aTapOnTheBorderStartsNothing() throws Exception {
		SurfaceMenu menu = Robolectric.buildActivity(SurfaceMenu.class).setup().get();
		// y = 115 falls between the points for 5a and 5b.
		Phone.tap(menu, 75, 115);
		// nextScreen waits three frames before giving null, so a late start would still be seen.
		assertNull(Phone.nextScreen(menu));
		assertFalse(menu.isFinishing());
	}
}
