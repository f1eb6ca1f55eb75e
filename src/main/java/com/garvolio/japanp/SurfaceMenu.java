/*
 * Shows a full-screen menu image from a background drawing thread and opens another screen when a
 * touch lands in one of its regions. onResume starts the drawing thread through
 * FastRenderView.resume, and onPause stops it through pause. onTouchEvent stores the last touch
 * position under the view's lock. Each frame the loop reads that position under the same lock. On
 * a hit it starts the matching activity, finishes this one and ends the process. seqnum never
 * changes here, so every frame draws the image and tests every region.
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

public class SurfaceMenu extends Activity {
	
	FastRenderView renderView;
	
	public long times;
	public long beginTime;
	public String begintimes;
	public String time;
	public long timeDiff;
	public long timeDiv;
	
	private static final String TAG =null ;
	private static final String filename4 = "read_times7.txt";
	
	public static String rout;
	public static String routimes;
	
	public long i;

	public int tempx = 100;
	public int tempy = 0;
	public int alfnum = 1;
    public int activnm = 1;
    /**
     * Stays 0 in this class, so the image-drawing branch and all five region tests run on every
     * frame.
     */
    public int seqnum = 0;
    public int boxx;
    /**
     * Last touch position in view pixels, written by onTouchEvent and read by the drawing thread.
     * Both start at 0, which fails every region's strict lower bound, so nothing opens before the
     * first touch.
     */
    public float myx;
    public float myy;
    
    long boxnum=1;
    
    
    /**
     * The title is removed and full screen is set before setContentView, because
     * requestWindowFeature has to run before any content is added.
     */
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
	    
	/**
	 * Draws on its own thread rather than the UI thread. The activity's onResume and onPause drive
	 * that thread through resume and pause, with the running flag as the stop signal.
	 */
	class FastRenderView extends SurfaceView implements Runnable {
        Thread renderThread = null;
        SurfaceHolder holder;
        /**
         * Volatile because the UI thread writes it in resume and pause, while the drawing thread
         * reads it at the top of each loop pass.
         */
        volatile boolean running = false;

        public FastRenderView(Context context) {
            super(context);
            holder = getHolder();
        }

        public void resume() {
            running = true;
            // A new Thread is created on every resume, since a Thread that has finished cannot be
            // started again.
            renderThread = new Thread(this);
            renderThread.start();
        }     
        @Override
        public synchronized boolean onTouchEvent(MotionEvent event) {
        	// Only the last down or move position is kept, and the render thread reads it on its
        	// next frame, under the same lock, so it never sees x from one event and y from
        	// another. Returning true keeps move events coming after the down.
        	if(event.getAction() == MotionEvent.ACTION_DOWN) {
        		myx = event.getX();
        		myy= event.getY();
        	}
        	if(event.getAction() == MotionEvent.ACTION_MOVE) {
        		myx = event.getX();
        		myy= event.getY();
        	}
        	return true;
        }
   
     
        
        public void run() {
        		while(running) {
            // Loops straight back without waiting until the surface exists, because lockCanvas has
            // nothing to draw on before then.
            if(!holder.getSurface().isValid())
                continue;
            
            Canvas canvas = holder.lockCanvas();
            
            if(seqnum == 0) {
            	// Decoded again on every frame and drawn unscaled at the top-left corner.
            	Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.menu);
                canvas.drawBitmap(b, 0, 0, null);
            }


            // Touch regions on the menu image open the matching screen
            synchronized (this) {
            // Regions are tested in order, and a hit ends the process, so at most one fires.
            // Bounds are strict: a touch at (100, 115) is in neither the first region (y under
            // 115) nor the second (y over 115). A touch at (100, 440) hits only the region that
            // opens fixit, because its y range of 417 to 465 sits in the gap between 300 and 840.
            if(seqnum == 0 ) {
            	if((myx >  0 ) && (myx < 150 ) &&(myy >  0 )&& (myy < 115 )) {
            		startActivity(new Intent(SurfaceMenu.this, p1_SurfaceViewTest5a.class));
                    finish();
            		System.exit(0);
            	}
            }
            if(seqnum == 0 ) {
            	if((myx > 0) && (myx < 150 )&&(myy > 115 )&& (myy < 210 )) {
            		startActivity(new Intent(SurfaceMenu.this, p1_SurfaceViewTest5b.class));
                    finish();
            		System.exit(0);
            	}
            }
            
            if(seqnum == 0 ) {
            	if((myx > 0) && (myx < 150 )&&(myy > 210 )&& (myy < 300 )) {
            		startActivity(new Intent(SurfaceMenu.this, p1_SurfaceViewTest5c.class));
                    finish();
            		System.exit(0);
            	}
            }
            
            if(seqnum == 0 ) {
            	if((myx > 0) && (myx < 150 )&&(myy > 840 )&& (myy < 960 )) {
            		startActivity(new Intent(SurfaceMenu.this, Totals.class));
                    finish();
            		System.exit(0);
            	}
            }
            
            if(seqnum == 0 ) {
            	if((myx > 76) && (myx < 150 )&&(myy > 417 )&& (myy < 465 )) {
            		startActivity(new Intent(SurfaceMenu.this, fixit.class));
                    finish();
            		System.exit(0);
            	}
            }
            }
            
            // Posts the frame. It is reached only when no region was hit, since a hit exits first.
            holder.unlockCanvasAndPost(canvas);
            }
        }

        /**
         * Every path through pause ends the process. If the activity is finishing, that happens at
         * once. Otherwise it happens after the drawing thread has been stopped and joined, so no
         * frame is drawn after exit.
         */
        public void pause() {
        	if(isFinishing()){  
	    		finish();	
	    		System.exit(0);
        	}
        	do {       		
        	// Cleared before the join so the loop in run sees it, leaves, and lets join return.
        	running = false;
                while(true) {
                    try {
                        renderThread.join();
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
