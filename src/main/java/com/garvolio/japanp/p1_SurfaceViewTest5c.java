package com.garvolio.japanp;

/**
 * A timed run of Print-5c: the Print-5a screen with its own files and picture.
 */
public class p1_SurfaceViewTest5c extends p1_SurfaceViewTest5a {
	{
		filename1 = "p5c_oldTime.txt";
		filename2 = "p5c_oldDate.txt";
		picture = R.drawable.p5c;
	}
}
