/*
 * Shows the stored best times for three items, each with its date, plus their sum and a completion
 * count, and lets a touch reset every stored time and date. While seqnum is 10000, the drawing
 * thread reads the p5a, p5b and p5c time and date files and redraws them on every frame. A touch
 * in the top-left band sets seqnum to 1. The next pass of the loop then overwrites twelve private
 * files with a 0 time or a zeroed date and puts seqnum back to 10000. A touch in the top-right
 * band returns to SurfaceMenu and ends the process. Starting and stopping the drawing thread works
 * as in the menu.
 */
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

public class Totals extends Activity {
	
	FastRenderView renderView;
	
	public long times;
	public long beginTime;
	public String begintimes;
	public String time;
	public long timeDiff;
	public long timeDiv;
	/**
	 * Sum in milliseconds of every item time that parsed on the current frame. It is reset to 0 at
	 * the start of each display pass.
	 */
	public long alltime;
	public long LastTime;
	public long i;
	
	private static final String TAG =null ;
	/**
	 * The first six names hold the three items' times and dates read by the display pass. The
	 * r-prefixed six below are only written, by the reset.
	 */
	private static final String filename1 = "p5a_oldTime.txt";
	private static final String filename2 = "p5a_oldDate.txt";
	private static final String filename3 = "p5b_oldTime.txt";
	private static final String filename4 = "p5b_oldDate.txt";
	private static final String filename5 = "p5c_oldTime.txt";
	private static final String filename6 = "p5c_oldDate.txt";
	private static final String filename11 = "r5a_oldTime.txt";
	private static final String filename12 = "r5a_oldDate.txt";
	private static final String filename13 = "r5b_oldTime.txt";
	private static final String filename14 = "r5b_oldDate.txt";
	private static final String filename15 = "r5c_oldTime.txt";
	private static final String filename16 = "r5c_oldDate.txt";
	
	private int h;
	private int m;
	private int yr;
	private int mon;
	private int dy;
	private int sec;
	
	    private String routi;  
	    private String hi;   
	    private String mi; 
	    private String yri;      
	    private String moni;     
	    private String dyi;      
	    private String seci; 
	    private Calendar c;
	    
	    public static String rout;
	    public static String routimes;

	public int tempx = 100;
	public int tempy = 0;
	public int alfnum = 1;
   public int activnm = 1;
    /**
     * 10000 means show the totals and 1 means a reset is pending. onTouchEvent writes it on the UI
     * thread, and run reads and clears it.
     */
    public int seqnum = 10000;
    public int boxx;
    public float myx;
    public float myy;
    
    long boxnum=1;
    
    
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
        	if(event.getAction() == MotionEvent.ACTION_DOWN) {
        		myx = event.getX();
        		myy= event.getY();
            	if ((event.getX() > 470) && (event.getY() < 50)){
          			startActivity(new Intent(Totals.this, SurfaceMenu
    							.class));
    			finish();
    			System.exit(0);
              }
            	if ((event.getX() < 164) && (event.getY() < 50)){
                   // Only flags the request; the drawing thread does the file writes on its next
                   // pass, off the UI thread.
                   seqnum = 1;

                                }
        	}
        	if(event.getAction() == MotionEvent.ACTION_MOVE) {
        		myx = event.getX();
        		myy= event.getY();
            	if ((event.getX() > 470) && (event.getY() < 50)){
          			startActivity(new Intent(Totals.this, SurfaceMenu
    							.class));
    			finish();
    			System.exit(0);
              }
            	if ((event.getX() < 164) && (event.getY() < 50)){
                    seqnum = 1;

                                 }
        	}
        	return true;
        }
   
        public void run() {
        		while(running) {
            if(!holder.getSurface().isValid())
                continue;
            
            Canvas canvas = holder.lockCanvas();
            // Paints are built on every frame: 130 for the large numbers, 24 for item labels and
            // dates, 21 for the footnote and count, 80 for the total heading.
            Paint printtext1 = new Paint();
            printtext1.setTypeface(Typeface.MONOSPACE);
            printtext1.setTextSize(130);
            printtext1.setColor(Color.WHITE);
            Paint printtext3 = new Paint();
            printtext3.setTypeface(Typeface.MONOSPACE);
            printtext3.setTextSize(21);
            printtext3.setColor(Color.WHITE);
            Paint printtext4 = new Paint();
            printtext4.setTypeface(Typeface.MONOSPACE);
            printtext4.setTextSize(24);
            printtext4.setColor(Color.WHITE);
            Paint printtext6 = new Paint();
            printtext6.setTypeface(Typeface.MONOSPACE);
            printtext6.setTextSize(80);
            printtext6.setColor(Color.WHITE);
                   
            if(seqnum == 10000) {
    			
                // Cleared to black first, so pixels the bitmap does not cover keep nothing from
                // the previous frame.
                canvas.drawColor(Color.BLACK);
                
            	Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.totals);
                canvas.drawBitmap(b, 0, 0, null);
 		
                // Zeroed on each frame so the total is rebuilt from the files rather than added to
                // across frames.
                alltime = 0;
                LastTime = 0;
                try
                {

                    // Reads one byte at a time, casting each to a char, and joins them into a
                    // string. Long.valueOf throws on an empty, missing or non-numeric file. The
                    // catch then skips the label, the value and the addition to alltime, so that
                    // item simply does not appear.
                    FileInputStream fIn4 = openFileInput(filename1);
                    String text = "";
                    // Cleared first, so an empty file parses as "" and throws below, and the
                    // earlier item's value is not shown again.
                    rout = text;
                    int read4 = -1;
                    while ((read4 = fIn4.read()) != -1)
                    {
                        text = text + Character.toString((char) read4);
                        rout = text;
                    }
                    fIn4.close();
                    LastTime = Long.valueOf(rout);
                    alltime = alltime + LastTime;
                    canvas.drawText("Print-5a" , 0, 152, printtext4);
    	 			// Milliseconds shown as seconds: a stored 12345 is drawn as 12.345, and after
    	 			// a reset the stored 0 is drawn as 0.0.
    	 			canvas.drawText(LastTime / 1000f + "", 0, 275, printtext1);

                }
                catch (Exception e)
                {
                    // no stored time: nothing is shown
                }
              
                              
                    	try
    	            {
	                    // The date text is drawn as read, without parsing, on the label's baseline
	                    // at x 150. A missing file leaves only the date out.
	                    FileInputStream fIn4 = openFileInput(filename2);
	                    String text = "";
	                    routi = text;
	                    int read4 = -1;
	                    while ((read4 = fIn4.read()) != -1)
	                    {
	                        text = text + Character.toString((char) read4);
	                        routi = text;
	                    }
	                    fIn4.close();
	                    canvas.drawText(" " +  routi , 150, 152, printtext4);
	                	}
	                catch (Exception e)
	                {
	                }
                    	// Zeroed between items, though each parse sets it again before use.
                    	LastTime = 0;

    	                    	        try
    	                    	            {
    		                    // Same read as for the first item, for the second one, drawn 150
    		                    // pixels lower (label at 302, value at 425).
    		                    FileInputStream fIn6 = openFileInput(filename3);
    		                    String text = "";
    		                    rout = text;
    		                    int read6 = -1;
    		                    while ((read6 = fIn6.read()) != -1)
    		                    {
    		                        text = text + Character.toString((char) read6);
    		                        rout = text;
    		                    }
    		                    fIn6.close();
    		                    LastTime = Long.valueOf(rout);
    		                    alltime = alltime + LastTime;
     		                    canvas.drawText("Print-5b" , 0, 302, printtext4);
    		 			canvas.drawText(LastTime / 1000f + "", 0, 425, printtext1);
    		                	}
    		                catch (Exception e)
    		                {
    		                }
    	            
    	                    	try
    	    	            {
    		                    FileInputStream fIn6 = openFileInput(filename4);
    		                    String text = "";
    		                    routi = text;
    		                    int read6 = -1;
    		                    while ((read6 = fIn6.read()) != -1)
    		                    {
    		                        text = text + Character.toString((char) read6);
    		                        routi = text;
    		                    }
    		                    fIn6.close();
    		                    canvas.drawText(" " +  routi , 150, 302, printtext4);
    		                	}
    		                catch (Exception e)
    		                {
    		                }
                        	LastTime = 0;

                        	
                            try
    	            {
                            // Third item, another 150 pixels down (label at 452, value at 575).
                            // Its date follows at 452.
                            FileInputStream fIn2 = openFileInput(filename5);
                            String text = "";
                            rout = text;
                            int read2 = -1;
                            while ((read2 = fIn2.read()) != -1)
                            {

                                text = text + Character.toString((char) read2);
                                rout = text;
                            }
                            fIn2.close();
                            LastTime = Long.valueOf(rout);
                            alltime = alltime + LastTime;
                           canvas.drawText("Print-5c" , 0, 452, printtext4);
        	 			canvas.drawText(LastTime / 1000f + "", 0, 575, printtext1);
                        }
                        catch (Exception e)
                        {
                        }
                        
                        try
    	            {
    	                    FileInputStream fIn4 = openFileInput(filename6);
    	                    String text = "";
    	                    routi = text;
    	                    int read4 = -1;
    	                    while ((read4 = fIn4.read()) != -1)
    	                    {
    	                        text = text + Character.toString((char) read4);
    	                        routi = text;
    	                    }
    	                    fIn4.close();
    	                    canvas.drawText(" " +  routi , 150, 452, printtext4);
    	                	}
    	                catch (Exception e)
    	                {
    	                }

                    	 
                        canvas.drawText("J-Grade-5 Total" , 0, 960, printtext6);
        	 			// Sum of the items that parsed. For example, 12345, 20000 and an
        	 			// unreadable third file give 32.345. With no readable files it shows 0.0.
        	 			canvas.drawText(alltime / 1000f + "", 0, 1075, printtext1);
        	 			
                        canvas.drawText("These are fastest times," , 0, 1125, printtext3);
        	 			canvas.drawText("not the last/latest times." , 0, 1150, printtext3);

                        try {
	                // Completion count from p1_times.txt. routimes is only assigned inside the
	                // loop, so it keeps any earlier value when the file is empty. Any read or
	                // parse failure lands in the catch, which shows 0 DONE.
	                FileInputStream fIn5 = openFileInput("p1_times.txt");
	                String text = "";
                  int read5 = 0;
                 
	                    while ((read5 = fIn5.read()) != -1) {
	                        text = text + Character.toString((char) read5);
	                        routimes = text;
	                    }
	                    fIn5.close();
	                    Log.d(TAG, "old count file successfully read" + routimes);
	                   
	                    
	                        times = Long.valueOf(routimes);

	                    canvas.drawText(times + " DONE", 0, 1100, printtext3);
	                    
	                } catch (Exception e) {
	                    Log.e(TAG, "Error reading old timefile:" + routimes);
	                    times = 0;
                        canvas.drawText(times + " DONE", 0, 1100, printtext3);

	                   
	                }
                        
                        }
     
            // Reset all stored times and dates
            if (seqnum == 1 )
            {
                // Set back to 10000 before the writes, so a single request resets once and the
                // next frame displays the new values.
                seqnum = 10000;
                
                timeDiff = 0;
                // Every time file gets the text 0, which the display pass parses and shows as 0.0.
                rout = Long.toString(timeDiff);

            
                    try {
                        // MODE_PRIVATE replaces any existing contents rather than appending. Each
                        // write has its own try, so one failed file does not stop the later ones.
                        FileOutputStream fOut4 = openFileOutput(filename1,
                                                                MODE_PRIVATE);
                        fOut4.write(rout.getBytes());
                        fOut4.close();
                        Log.d(TAG, "File successfully saved");
                    } catch (Exception e) {
                        Log.e(TAG, "Still error saving file:");
                    }

                // The calendar fields read here do not feed what is written. The date text below
                // is built from zeros.
                c = Calendar.getInstance();


     
                  h = c.get(Calendar.HOUR_OF_DAY);
         
                 m = c.get(Calendar.MINUTE);
         
                   yr = c.get(Calendar.YEAR);
         
                   mon = c.get(Calendar.MONTH);
          
                   dy = c.get(Calendar.DAY_OF_MONTH);

                   sec = c.get(Calendar.SECOND);

                   try
                   {
                      hi = Integer.toString(0);
                       mi = Integer.toString(0);
                       yri = Integer.toString(0);
                       moni = Integer.toString(0);
                       dyi = Integer.toString(0);
                       seci = Integer.toString(0);

                       // The month/day/year hour:minute:second layout filled with zeros gives
                       // 0/0/0 0:0:0, the text every date file receives.
                       routi = moni + "/" + dyi + "/" + yri + " " + hi + ":" + mi + ":" + seci ;
                           FileOutputStream fOut5 = openFileOutput(filename2,
                                   MODE_PRIVATE);
                           fOut5.write(routi.getBytes());
                           fOut5.close();
                           Log.d(TAG, "mmmmmmmmmmmmmmmmmmmmmm" + routi);
                           Log.d(TAG, "old time File successfully saved");

                       }
                       catch (Exception e)
                       {
                           Log.e(TAG, "Still error saving old time file:");
                       }

                  // Set to 0 again before each time file, though nothing in between changes it.
                  timeDiff = 0;
                    rout = Long.toString(timeDiff);
                try {
                    FileOutputStream fOut5 = openFileOutput(filename3,
                                                            MODE_PRIVATE);
                    fOut5.write(rout.getBytes());
                    fOut5.close();
                    Log.d(TAG, "File successfully saved");
                } catch (Exception e) {
                    Log.e(TAG, "Still error saving file:");
                }
             
                try {
                    FileOutputStream fOut6 = openFileOutput(filename4,
                                                            MODE_PRIVATE);
                    // Reuses the date text built above, so all six date files get the same zeroed
                    // string.
                    fOut6.write(routi.getBytes());
                    fOut6.close();
                    Log.d(TAG, "mmmmmmmmmmmmmmmmmmmmmm" + routi);
                    Log.d(TAG, "old time File successfully saved");
                }
                catch (Exception e)
                {
                    Log.e(TAG, "Still error saving old time file:");
                }
                
                timeDiff = 0;
                rout = Long.toString(timeDiff);

                try {
                    FileOutputStream fOut7 = openFileOutput(filename5,
                            MODE_PRIVATE);
                    fOut7.write(rout.getBytes());
                    fOut7.close();
                    Log.d(TAG, "File successfully saved");
                } catch (Exception e) {
                    Log.e(TAG, "Still error saving file:");
                }
           
                try
                {
                    FileOutputStream fOut8 = openFileOutput(filename6,
                                                            MODE_PRIVATE);
                    fOut8.write(routi.getBytes());
                    fOut8.close();
                    Log.d(TAG, "mmmmmmmmmmmmmmmmmmmmmm" + routi);
                    Log.d(TAG, "old time File successfully saved");

}
                catch (Exception e)
                {
                    Log.e(TAG, "Still error saving old time file:");

                }

                timeDiff = 0;
                rout = Long.toString(timeDiff);

                // The r5a, r5b and r5c files are cleared in the same way. This class never reads
                // them.
                try {
                    FileOutputStream fOut5 = openFileOutput(filename11,
                                                            MODE_PRIVATE);
                    fOut5.write(rout.getBytes());
                    fOut5.close();
                    Log.d(TAG, "File successfully saved");
                } catch (Exception e) {
                    Log.e(TAG, "Still error saving file:");
                }
           
                try
                {
                                            FileOutputStream fOut6 = openFileOutput(filename12
                                                                                    ,
                                                                                    MODE_PRIVATE);
                                            fOut6.write(routi.getBytes());
                                            fOut6.close();
                                            Log.d(TAG,
                                                  "mmmmmmmmmmmmmmmmmmmmmm" + routi);
                                            Log.d(TAG, "old time File successfully saved");

                                        }
             
                                        catch (Exception e)
                                        {
                                            Log.e(TAG, "Still error saving old time file:");
                        }
                timeDiff = 0;
                rout = Long.toString(timeDiff);

                try {
                    FileOutputStream fOut7 = openFileOutput(filename13,
                            MODE_PRIVATE);
                    fOut7.write(rout.getBytes());
                    fOut7.close();
                    Log.d(TAG, "File successfully saved");
                } catch (Exception e) {
                    Log.e(TAG, "Still error saving file:");
                }
           
                try
                {
                                            FileOutputStream fOut8 = openFileOutput(filename14
                                                                                    ,
                                                                                    MODE_PRIVATE);
                                            fOut8.write(routi.getBytes());
                                            fOut8.close();
                                            Log.d(TAG,
                                                  "mmmmmmmmmmmmmmmmmmmmmm" + routi);
                                            Log.d(TAG, "old time File successfully saved");

                                        }
             
                                        catch (Exception e)
                                        {
                                            Log.e(TAG, "Still error saving old time file:");
                                        }
             
                timeDiff = 0;
                rout = Long.toString(timeDiff);

                try {
                    FileOutputStream fOut9 = openFileOutput(filename15,
                            MODE_PRIVATE);
                    fOut9.write(rout.getBytes());
                    fOut9.close();
                    Log.d(TAG, "File successfully saved");
                } catch (Exception e) {
                    Log.e(TAG, "Still error saving file:");
                }
           
                try
                {
                                            FileOutputStream fOut10 = openFileOutput(filename16
                                                                                    ,
                                                                                    MODE_PRIVATE);
                                            fOut10.write(routi.getBytes());
                                            fOut10.close();
                                            Log.d(TAG,
                                                  "mmmmmmmmmmmmmmmmmmmmmm" + routi);
                                            Log.d(TAG, "old time File successfully saved");

                                        }
             
                                        catch (Exception e)
                                        {
                                            Log.e(TAG, "Still error saving old time file:");
                        }
       
            }
            
            // Posts whatever was drawn. On a pass that only ran the reset, that is a canvas this
            // pass did not draw on.
            holder.unlockCanvasAndPost(canvas);
            }
        }

        /**
         * If the activity is finishing, this ends at once. Otherwise it stops the drawing thread,
         * waits for it, then finishes and ends the process inside the try. System.exit does not
         * return, so the break and the lines after the loop are not reached after a successful
         * join. An interrupted join also finishes and exits.
         */
        public void pause() {
       	if(isFinishing()){  
    		finish();	
    		System.exit(0);
    	    }

        do {
        	// Cleared before joining so run leaves its loop and the join can return.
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
