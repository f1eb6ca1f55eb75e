package com.garvolio.japanp;

/**
 * A timed run of Print-5b: the Print-5a screen with its own files and picture.
 */
public class p1_SurfaceViewTest5b extends p1_SurfaceViewTest5a {
	{
		filename1 = "p5b_oldTime.txt";
		filename2 = "p5b_oldDate.txt";
		picture = R.drawable.p5b;
	}
}
