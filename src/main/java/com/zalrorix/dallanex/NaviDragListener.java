/*
 * Touch listener that turns a rightward swipe on the navigation page into going back one page. The
 * X position at touch-down and at release is stored in the activity's pageIndex and lastState and
 * then compared. A qualifying swipe also records a drag-to-right action for the telephone-bank
 * module.
 */
package com.zalrorix.dallanex;

import android.view.MotionEvent;
import android.view.View;

import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * 导航页-向右滑动返回
 */
final class NaviDragListener implements View.OnTouchListener
{
	final NaviActivity activity;
	
	NaviDragListener(final NaviActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) 
	{
		switch (motionEvent.getAction()) 
		{
			case MotionEvent.ACTION_DOWN:
				// pageIndex is reused here to hold the X pixel where the finger went down.
				activity.pageIndex = (int) motionEvent.getX();
				break;

			case MotionEvent.ACTION_UP:
				activity.lastState = (int) motionEvent.getX();
				
				// Only a rightward move of more than 120 pixels counts. For example, down at 40
				// and up at 200 gives 160 and pops a page, while a leftward move gives a negative
				// difference.
				if (activity.lastState - activity.pageIndex > 120 )
				{
					activity.telNavi.popPage();

					DataCollectActionData data = new DataCollectActionData();
					data.setModule(DataCollectActionData.MODULE_TEL_BANK);
					data.setAction(DataCollectActionData.ACTION_DRAG_TO_RIGHT);
					data.setName(DataCollectActionData.NAME_NAVI);
					data.setPage(DataCollectActionData.PAGE_NAVI);
					// The recorded content names the bank and describes the swipe back.
					data.setContent("$bank " + activity.bankName + "`$des 滑屏返回");
					ActionCollector.getInstance().addData(data);
				}
				break;
		} 
		// Returning true for every event keeps the gesture flowing to this listener, so ACTION_UP
		// arrives after ACTION_DOWN.
		return true;
	}
}
