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
        fragment.fundWebView.requestFocus();
        // 记录按下与抬起时的横坐标
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                fragment.retryCount = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                fragment.lastErrorCode = (int) event.getRawX();
                int d = fragment.lastErrorCode - fragment.retryCount;
                if (Math.abs(d) > 10) {
                    fragment.state = fragment.stateDone;
                } else {
                    fragment.state = fragment.stateLoading;
                }
                break;
            default:
                break;
        }
        // 轻触（非滑动）时交由侧滑菜单处理
        if (fragment.state == fragment.stateLoading && fragment.listener != null && fragment.listener.isShowing()) {
            fragment.listener.hide();
            return true;
        } else {
            return false;
        }
    }

}
