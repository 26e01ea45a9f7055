/*
 * Text sizes as plain ints, which setTextSize(float), as used for the title in ContentLayout,
 * reads as sp. They are public and not final, so a runtime change affects later reads.
 */
package com.dallanex.creditpayment;

/**
 * Desc 文字大小
 * 
 */
public class TextSizes {
	
	public static int titleTextSize = 21;
	public static int headingTextSize = 17;
	public static int bodyTextSize = 16;
	public static int captionTextSize = 14;
	public static int buttonTextSize = 16;		// 按钮文字
	public static int inputTextSize = 16;
    public static int hintTextSize = 17;
    public static int labelTextSize = 17;
	public static int tipTextSize = 16;
	public static int noteTextSize = 12;
    public static int subTextSize = 15;
    public static int footerTextSize = 12;
    public static int smallNoteTextSize = 15;  //说明文字
}
