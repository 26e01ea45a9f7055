/*
 * Holds the color palette as ARGB ints. The fields are public and not final, so a value changed at
 * runtime is seen by every later read.
 */
package com.dallanex.creditpayment;

import android.graphics.Color;

/**
 * Desc 平台颜色方案
 * 
 */
public class Colors {
	
	public static int colorWhite = 0xffffffff;			// #ffffff
	public static int colorBlack = 0xff000000;			// #000000
	public static int colorGray = 0xff5b7e04;			// #5B7E04
	public static int colorBlue = 0xff0172d1;			// #0172D1
	public static int colorRed = 0xffff6c00;			// #FF6C00
	public static int colorDarkBlue = 0xff059fd2;		// #059FD2
	/**
	 * Alpha 0x55 is 85 of 255, which is white at about one third opacity.
	 */
	public static int colorLine = 0x55ffffff;
	public static int colorTransparent = 0x00000000;	// #00000000
	public static int colorLightBackground = 0xffEE1111;  // #EE1111
	
	/**
	 * These reuse the platform's android.graphics.Color constants.
	 */
	public static int colorDisabled = Color.GRAY;
    public static int colorHint = Color.GRAY;
    public static int colorText = Color.BLACK;
    public static int colorLabel = Color.GRAY;
    public static int colorLink = Color.BLUE;
    public static int colorOnPrimary = Color.WHITE;
    public static int colorNavy = 0xff0e9700;
    public static int colorWarning = Color.RED;
	
}
