/*
 * Shows one full-screen picture, redrawn continuously by a background thread on a SurfaceView, and
 * leaves for the menu on a touch in the top-right strip. onCreate builds the view, onResume starts
 * a fresh render thread, and onPause stops it. The activity and the thread share only the running
 * flag that the draw loop checks.
 */
package com.garvolio.japanp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

/**
 * The fixit screen. The top-right strip returns to the menu.
 */
public class fixit extends Activity {
	
	/**
	 * Created in onCreate, so it is non-null by the time onResume and onPause call into it.
	 */
	FastRenderView renderView;
    
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                              WindowManager.LayoutParams.FLAG_FULLSCREEN);
        renderView = new FastRenderView(this);
        setContentView(renderView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        renderView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        renderView.pause();
    }
	    
	class FastRenderView extends SurfaceView implements Runnable {
        Thread renderThread = null;
        SurfaceHolder holder;
        /**
         * Volatile so the render thread sees pause's write of false and leaves its loop.
         */
        volatile boolean running = false;

        public FastRenderView(Context context) {
            super(context);
            holder = getHolder();
        }

        public void resume() {
            running = true;
            // A new Thread on each resume, since a Thread object can be started only once.
            renderThread = new Thread(this);
            renderThread.start();
        }     
        @Override
        public boolean onTouchEvent(MotionEvent event) {
        	// x over 470 in the top 50 pixels leaves for the menu.
        	if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            	if ((event.getX() > 470) && (event.getY() < 50)){
          			startActivity(new Intent(fixit.this, SurfaceMenu.class));
    			finish();
    			System.exit(0);
              }
        	}
        	// Returning true for every event keeps the following MOVE events coming, and those can
        	// also hit the strip.
        	return true;
        }
   
        public void run() {
        		while(running) {
            // Spins without drawing until the surface is valid.
            if(!holder.getSurface().isValid())
                continue;
            
            Canvas canvas = holder.lockCanvas();
            // The resource is decoded again on every frame and drawn at the top-left corner,
            // unscaled.
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.fixit);
            canvas.drawBitmap(b, 0, 0, null);
            holder.unlockCanvasAndPost(canvas);
            }
        }

        public void pause() {
       	// As in Totals, every path ends with System.exit, so pausing closes the app.
       	if(isFinishing()){  
    		finish();	
    		System.exit(0);
    	    }

        do {
        	running = false;
        	while(true) {
        		try {
        			// Waits for run to return once running has been cleared.
        			renderThread.join();
            		finish();	
            		System.exit(0);
    	        	break;
        		} catch (InterruptedException e) {
        			finish();
            		System.exit(0); 
        		}            	
        	}
        } while (renderThread.isAlive());
		finish();	
		System.exit(0);
      }
	}
	
}
