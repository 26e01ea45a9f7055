/*
 * Declares a TextView that ignores touch input: onTouchEvent always returns false, so the touch is
 * not consumed and goes on to the parent.
 */
package com.zalrorix.dallanex.ui.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class MyTextView extends TextView {
	private String TAG = "MyTextView";
	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override  
    public boolean onTouchEvent(MotionEvent event) { 
		return false;
	}
}
