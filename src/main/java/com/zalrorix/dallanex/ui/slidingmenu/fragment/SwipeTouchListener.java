package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.view.MotionEvent;
import android.view.View;

final class SwipeTouchListener implements View.OnTouchListener {
	final RightFragment fra;
	
	SwipeTouchListener(RightFragment rightFragment) {
		fra = rightFragment;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
        fra.fundWebView.requestFocus();
        // 记录按下与抬起时的横坐标
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                fra.retryCount = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                fra.lastErrorCode = (int) event.getRawX();
                int d = fra.lastErrorCode - fra.retryCount;
                if (Math.abs(d) > 10) {
                    fra.state = fra.stateDone;
                } else {
                    fra.state = fra.stateLoading;
                }
                break;
            default:
                break;
        }
        // 轻触（非滑动）时交由侧滑菜单处理
        if (fra.state == fra.stateLoading && fra.listener != null && fra.listener.isShowing()) {
            fra.listener.hide();
            return true;
        } else {
            return false;
        }
    }

}
