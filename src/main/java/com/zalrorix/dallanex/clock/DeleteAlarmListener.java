package com.zalrorix.dallanex.clock;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * 还款闹钟设置界面中删除闹钟的点击处理
 */
final class DeleteAlarmListener extends LoadSetTrackingHandler {
	DeleteAlarmListener(loadsetActivity activity) {
		super(activity);
	}

	
	/* (non-Javadoc)
	 * 
	 * @see
	 * com.zalrorix.dallanex.clock.LoadSetTrackingHandler#onViewClicked(android.view
	 * .View)
	 */
	@Override
	public final void onViewClicked(View v) {

		((InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(
						activity.memoInput.getWindowToken(), 0);
		// When cachedUri names this same alarm id, the screen just closes and no confirmation is
		// asked. cachedUri must be a decimal integer here, or parseInt throws
		// NumberFormatException.
		if ((activity.cachedUri != null)
				&& (activity.alarmId == Integer
						.parseInt(activity.cachedUri))) {
			activity.cachedUri = null;
			activity.finish();
		} else {

			// Otherwise deletion waits for the user's confirmation; ConfirmDeleteListener does the
			// actual cancel.
			AlertDialog.Builder alert = new AlertDialog.Builder(activity);
			alert.setTitle("提示");
			alert.setMessage("您确定要删除还款闹钟吗？");
			alert.setPositiveButton("确定",
					new ConfirmDeleteListener(this));
			alert.setNegativeButton("取消", null);
			alert.show();
		}
	}

	@Override
	public final String getElementName(View v) {
		return DataCollectActionData.NAME_CANCEL;
	}
}
