package com.garvolio.japanp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.File;
import java.security.Permission;

import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Stand-in for the phone. It starts the app under Robolectric as Android does, with the
 * manifest's launcher activity, then takes its arguments in order: "x,y" taps that point on the
 * screen shown, a plain number waits that many milliseconds. After the start and after each
 * argument it saves the screen as target/phone/screen-N.png and prints "N screen file".
 * A screen that starts another ends its process with System.exit: the phone refuses the exit,
 * ends that process's threads and shows the started screen, as Android would. Its helpers serve
 * the tests too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

	/** Thrown where the app calls System.exit: the thread that called it ends there, silently. */
	public static class ProcessEnded extends ThreadDeath {
	}

	/** Exits are refused while a test runs, and its processes end after it. */
	public static class Process extends ExternalResource {
		@Override
		protected void before() {
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkExit(int status) {
					throw new ProcessEnded();
				}

				@Override
				public void checkPermission(Permission perm) {
				}

				@Override
				public void checkPermission(Permission perm, Object context) {
				}
			});
		}

		@Override
		protected void after() {
			PhoneDisplay.endProcess();
			System.setSecurityManager(null);
		}
	}

	public static void main(String[] args) {
		System.setProperty("phone.args", String.join(" ", args));
		Result result = JUnitCore.runClasses(Phone.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Throwable {
		Process process = new Process();
		process.before();
		try {
			Context app = RuntimeEnvironment.getApplication();
			Activity screen = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
			new File("target/phone").mkdirs();
			show(0, screen);
			String[] args = System.getProperty("phone.args", "").trim().split("\\s+");
			for (int n = 1; n <= args.length && !args[0].isEmpty(); n++) {
				String[] xy = args[n - 1].split(",");
				if (xy.length == 2) {
					tap(screen, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
				} else {
					waitFor(Long.parseLong(xy[0]));
				}
				Intent next = nextScreen(screen);
				if (next != null) {
					PhoneDisplay.endProcess();
					screen = start(next);
				}
				show(n, screen);
			}
		} finally {
			process.after();
		}
	}

	static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> screen =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void show(int n, Activity screen) throws Exception {
		frame(screen);
		String file = "target/phone/screen-" + n + ".png";
		PhoneDisplay.of(screen).save(file);
		System.out.println(n + " " + screen.getClass().getSimpleName() + " " + file);
	}

	/** Taps a point on the screen an activity shows: down, then up, unless the down ended the app. */
	public static void tap(Activity activity, float x, float y) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		try {
			content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
			content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		} catch (ProcessEnded e) {
			// the screen ended the app
		}
	}

	/** Waits that many milliseconds, running what the main thread is given meanwhile. */
	public static void waitFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		} while (System.currentTimeMillis() < end);
	}

	/** Waits for the next frame the activity's screen posts, and returns its canvas. */
	public static Canvas frame(Activity activity) throws InterruptedException {
		PhoneDisplay.Holder holder = PhoneDisplay.of(activity);
		int frames = holder.frames;
		for (long end = System.currentTimeMillis() + 20000; holder.frames == frames; waitFor(0)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("no frame");
		}
		return holder.posted;
	}

	/**
	 * Waits until the activity finishes or its screen posts three more frames, then returns the
	 * screen it started, or null.
	 */
	public static Intent nextScreen(Activity activity) throws InterruptedException {
		PhoneDisplay.Holder holder = PhoneDisplay.of(activity);
		int frames = holder.frames + 3;
		for (long end = System.currentTimeMillis() + 20000; !activity.isFinishing() && holder.frames < frames; waitFor(0)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("no frame");
		}
		return shadowOf(activity).getNextStartedActivity();
	}
}
