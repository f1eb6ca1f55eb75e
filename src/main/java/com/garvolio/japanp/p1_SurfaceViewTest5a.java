package com.garvolio.japanp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * A timed run of Print-5a. The clock starts when the screen is created. A tap in the top-left
 * strip is DONE: the time is kept with its date when it beats the stored one, the count in
 * p1_times.txt goes up by one and Totals opens. The top-right strip returns to the menu.
 */
public class p1_SurfaceViewTest5a extends Activity {
	
	FastRenderView renderView;
	
	public long times;
	public long beginTime;
	public long timeDiff;
	public long LastTime;
	
	private static final String TAG =null ;
	// 5b and 5c set their own files and picture.
	String filename1 = "p5a_oldTime.txt";
	String filename2 = "p5a_oldDate.txt";
	int picture = R.drawable.p5a;
	
	private Calendar c;
    
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                              WindowManager.LayoutParams.FLAG_FULLSCREEN);
        beginTime = System.currentTimeMillis();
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
     * Reads a stored number. A missing file or non-numeric text reads as 0.
     */
    long readNumber(String filename) {
        try {
            FileInputStream fIn = openFileInput(filename);
            String text = "";
            int read = -1;
            while ((read = fIn.read()) != -1) {
                text = text + Character.toString((char) read);
            }
            fIn.close();
            return Long.valueOf(text);
        } catch (Exception e) {
            Log.e(TAG, "Error reading file:" + filename);
            return 0;
        }
    }

    void save(String filename, String text) {
        try {
            FileOutputStream fOut = openFileOutput(filename, MODE_PRIVATE);
            fOut.write(text.getBytes());
            fOut.close();
            Log.d(TAG, "File successfully saved");
        } catch (Exception e) {
            Log.e(TAG, "Still error saving file:");
        }
    }

    /**
     * Stores the run when it is faster than the stored time, or when none is stored (0 after a
     * reset), and counts it either way.
     */
    void done() {
        timeDiff = System.currentTimeMillis() - beginTime;
        LastTime = readNumber(filename1);
        if (LastTime == 0 || timeDiff < LastTime) {
            c = Calendar.getInstance();
            save(filename1, Long.toString(timeDiff));
            save(filename2, (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH) + "/"
                    + c.get(Calendar.YEAR) + " " + c.get(Calendar.HOUR_OF_DAY) + ":"
                    + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND));
        }
        times = readNumber("p1_times.txt") + 1;
        save("p1_times.txt", Long.toString(times));
    }
	    
	/**
	 * Draws on its own thread while running is true. Each resume starts a new thread.
	 */
	class FastRenderView extends SurfaceView implements Runnable {
        Thread renderThread = null;
        SurfaceHolder holder;
        volatile boolean running = false;

        public FastRenderView(Context context) {
            super(context);
            holder = getHolder();
        }

        public void resume() {
            running = true;
            renderThread = new Thread(this);
            renderThread.start();
        }     
        @Override
        public boolean onTouchEvent(MotionEvent event) {
        	// The top 50 pixels act as buttons: x over 470 leaves for the menu, x under 164 is DONE.
        	if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            	if ((event.getX() > 470) && (event.getY() < 50)){
          			startActivity(new Intent(p1_SurfaceViewTest5a.this, SurfaceMenu.class));
    			finish();
    			System.exit(0);
              }
            	if ((event.getX() < 164) && (event.getY() < 50)){
            		done();
          			startActivity(new Intent(p1_SurfaceViewTest5a.this, Totals.class));
    			finish();
    			System.exit(0);
              }
        	}
        	return true;
        }
   
        public void run() {
        		while(running) {
            // Spins without sleeping until the surface exists.
            if(!holder.getSurface().isValid())
                continue;
            
            Canvas canvas = holder.lockCanvas();
            Paint printtext1 = new Paint();
            printtext1.setTypeface(Typeface.MONOSPACE);
            printtext1.setTextSize(130);
            printtext1.setColor(Color.WHITE);

            canvas.drawColor(Color.BLACK);
            Bitmap b = BitmapFactory.decodeResource(getResources(), picture);
            canvas.drawBitmap(b, 0, 0, null);
            // The time so far, shown as Totals shows a stored time.
            canvas.drawText((System.currentTimeMillis() - beginTime) / 1000f + "", 0, 275, printtext1);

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
        	// Cleared before join so the render loop ends and join can return.
        	running = false;
        	while(true) {
        		try {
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
