/*
 * Turns horizontal flings on the navigation list into page navigation. Every other gesture
 * callback does nothing and returns false, so no event is consumed and row clicks still fire. The
 * scrolling flag set here is what BankMenuTracker checks to drop the tap that ends a swipe.
 */
package com.zalrorix.dallanex.ui.navi;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * 描述: 手势监听器
 */
final class NaviGestureListener implements GestureDetector.OnGestureListener {

    final TelNaviView navi;

    NaviGestureListener(TelNaviView navi) {
        this.navi = navi;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        // Empty Implement
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
        // Empty Implement
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // 向右滑动超过120时返回上一页
        if ((e1.getX() - e2.getX()) < -120 && Math.abs(velocityX) > 0) {
            navi.scrolling = true;
            navi.popPage();
            DataCollectActionData data = new DataCollectActionData();
            data.setModule(DataCollectActionData.MODULE_TEL_BANK);
            data.setAction(DataCollectActionData.ACTION_DRAG_TO_RIGHT);
            data.setName(DataCollectActionData.NAME_BACK);
            data.setPage(DataCollectActionData.PAGE_NAVI);
            
            new StringBuilder("`$act 滑屏返回");
            ActionCollector.getInstance().addData(data);
        }
        // 向右滑动超过50时只标记为滑动
        else if ((e2.getX() - e1.getX()) > 50 && Math.abs(velocityX) > 0) {
            navi.scrolling = true;
        }
        
        return false;
    }
    
}
