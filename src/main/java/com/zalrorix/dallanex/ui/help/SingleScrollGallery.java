/*
 * Limits flings to one page at a time. Instead of letting Gallery scroll by velocity, onFling
 * turns the gesture's horizontal direction into a single D-pad key press and always reports the
 * fling as handled.
 */
package com.zalrorix.dallanex.ui.help;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class SingleScrollGallery extends Gallery {

	public SingleScrollGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		 int keyCode;
			
			//判断是向左滑动还是向右滑动   
	        if(e2.getX() > e1.getX())   {//向右滑动   
	            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;   
	        }else{//向左滑动   
	            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;   
	        }   
	          
	        this.onKeyDown(keyCode, null);   
	          
	        return true;   
	}
}
