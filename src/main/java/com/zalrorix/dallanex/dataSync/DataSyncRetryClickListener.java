/*
 * Handles the retry button by posting the delayed step message, carrying the current stepIndex in
 * arg1, to the activity's handler after 100 ms.
 */
package com.zalrorix.dallanex.dataSync;

import android.content.DialogInterface;
import android.os.Message;

final class DataSyncRetryClickListener implements DialogInterface.OnClickListener {
	final DataSyncActivity activity;
	DataSyncRetryClickListener(DataSyncActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Message msg = Message.obtain();
		msg.what =20110627;
		msg.arg1 = activity.stepIndex;
		activity.handler.sendMessageDelayed(msg, 100);
	}
}
