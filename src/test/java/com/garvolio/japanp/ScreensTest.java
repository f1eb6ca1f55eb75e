/*
 * Checks that pausing each screen stops its render thread and ends the app, and that fixit's
 * top-right strip opens the menu. paused() sets a screen up, then pauses it.
 */
package com.garvolio.japanp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Rule
	public final Phone.Process process = new Phone.Process();

	/** Pauses a screen, which must end the app with System.exit. */
	static <T extends Activity> T paused(Class<T> screen) {
		ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
		// Passes only if pause reaches System.exit. Because pause clears running and joins the
		// render thread before exiting, the thread is dead afterwards.
		assertThrows(Phone.ProcessEnded.class, controller::pause);
		return controller.get();
	}

	@Test
	public void pausingStopsTheRenderThreadAndEndsTheApp() {
		// Each of these screens has the fields renderView.renderThread.
		assertFalse(paused(SurfaceMenu.class).renderView.renderThread.isAlive());
		assertFalse(paused(Totals.class).renderView.renderThread.isAlive());
		assertFalse(paused(p1_SurfaceViewTest5a.class).renderView.renderThread.isAlive());
		assertFalse(paused(fixit.class).renderView.renderThread.isAlive());
	}

	@Test
	public void fixitTopRightStartsTheMenu() throws Exception {
		fixit screen = Robolectric.buildActivity(fixit.class).setup().get();
		// x = 600 is over 470 and y = 20 is under 50.
		Phone.tap(screen, 600, 20);
		assertEquals(SurfaceMenu.class.getName(), Phone.nextScreen(screen).getComponent().getClassName());
	}
}
