/*
 * A Gallery that ignores fling gestures and always draws unselected items fully opaque, whatever
 * alpha callers pass.
 */
package com.zalrorix.dallanex.myMoney;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class AccountGallery extends Gallery {
	public AccountGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void setUnselectedAlpha(float unselectedAlpha) {
		super.setUnselectedAlpha(1);
	}
}
