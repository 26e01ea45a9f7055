/*
 * Shared touch listener for navigation rows and the page scroll view. It passes every event to
 * TelNaviView's gesture detector, creating the detector if it is missing. On touch down it clears
 * the scrolling flag and stores the down position; on touch up it stores the up position. It
 * always returns false, so the view still handles the touch and delivers clicks.
 */
package com.zalrorix.dallanex.ui.navi;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zalrorix.dallanex.log.LogWriter;

final class NaviTouchListener implements View.OnTouchListener {

    final TelNaviView navi;

    NaviTouchListener(TelNaviView navi) {
        this.navi = navi;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (navi.gestureDetector == null) {
            navi.gestureDetector = new GestureDetector(navi.gestureListener);
        }
        try {
            // Gesture handling can pop pages; any exception there is logged and swallowed so the
            // touch still reaches the view.
            navi.gestureDetector.onTouchEvent(event);
        } catch (Exception e) {
            LogWriter.printLog(Log.WARN, navi.logTag, e.toString());
            e.printStackTrace();
        }
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            navi.scrolling = false;
            navi.downX = (int) event.getX();
            navi.downY = (int) event.getY();

            break;
        case MotionEvent.ACTION_UP:
            navi.upX = (int) event.getX();
            navi.upY = (int) event.getY();
            boolean findXY = (navi.upX - navi.downX) < 0 ? true : false;
            int offset_Y = Math.abs(navi.upY - navi.downY);

            break;

        default:
            break;
        }
        return false;
    
    }
    
}
