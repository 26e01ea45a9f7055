/*
 * Touch handler on the fund web view that tells taps from horizontal swipes and lets a tap close
 * the open sliding menu. The raw x positions on down and up, and the resulting touchState, are
 * stored on the fragment and kept between events.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.view.MotionEvent;
import android.view.View;

final class SwipeTouchListener implements View.OnTouchListener {
	final RightFragment fragment;
	
	SwipeTouchListener(RightFragment rightFragment) {
		fragment = rightFragment;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
        // Focus is moved to the fund web view on every touch event, before the event is
        // classified.
        fragment.fundWebView.requestFocus();
        // 记录按下与抬起时的横坐标
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                fragment.touchDownX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                fragment.touchUpX = (int) event.getRawX();
                int d = fragment.touchUpX - fragment.touchDownX;
                // A gesture counts as a swipe when the raw horizontal travel is more than 10
                // pixels. Down at 100 and up at 115 gives 15, a swipe; up at 108 gives 8, a tap.
                if (Math.abs(d) > 10) {
                    fragment.touchState = fragment.touchSwipe;
                } else {
                    fragment.touchState = fragment.touchTap;
                }
                break;
            default:
                break;
        }
        // 轻触（非滑动）时交由侧滑菜单处理
        if (fragment.touchState == fragment.touchTap && fragment.listener != null && fragment.listener.isShowing()) {
            fragment.listener.hide();
            return true;
        } else {
            return false;
        }
    }

}
