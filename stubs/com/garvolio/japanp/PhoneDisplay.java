package com.garvolio.japanp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the phone's display, registered in robolectric.properties. Robolectric's own
 * SurfaceView shadow has no surface, so every render thread would die on its first frame. This
 * one's holder gives a valid Surface and a Canvas over a 720x1280 bitmap, posts about 60 frames a
 * second as a display does, and keeps the last posted frame. A holder belongs to the process
 * that made it: once that process has ended, the next thread that draws on it ends there.
 */
@Implements(SurfaceView.class)
public class PhoneDisplay extends ShadowSurfaceView {

	private static final List<Holder> holders = new ArrayList<>();

	private final Holder holder = new Holder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** The display of the screen an activity shows. */
	public static Holder of(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		PhoneDisplay display = Shadow.extract(content.getChildAt(0));
		return display.holder;
	}

	/** Ends the process: each thread drawing on a display made so far ends at its next frame. */
	public static void endProcess() {
		synchronized (holders) {
			for (Holder holder : holders) {
				holder.ended = true;
			}
			for (Holder holder : holders) {
				try {
					if (holder.drawer != null) holder.drawer.join(10000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			holders.clear();
		}
	}

	public static class Holder extends FakeSurfaceHolder {
		private final Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		private final ReentrantLock drawing = new ReentrantLock();
		private final Surface surface = new Surface() {
			@Override
			public boolean isValid() {
				return true;
			}
		};
		private volatile boolean ended;
		private volatile Thread drawer;
		/** The canvas of the last posted frame, and how many frames were posted. */
		public volatile Canvas posted;
		public volatile int frames;

		Holder() {
			synchronized (holders) {
				holders.add(this);
			}
		}

		@Override
		public Surface getSurface() {
			drawer = Thread.currentThread();
			if (ended) throw new Phone.ProcessEnded();
			return surface;
		}

		@Override
		public Canvas lockCanvas() {
			getSurface();
			drawing.lock();
			return new Canvas(bitmap);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			posted = canvas;
			frames++;
			drawing.unlock();
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

		/** Saves the last posted frame as a PNG. */
		public void save(String file) throws IOException {
			drawing.lock();
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				drawing.unlock();
			}
		}
	}
}
