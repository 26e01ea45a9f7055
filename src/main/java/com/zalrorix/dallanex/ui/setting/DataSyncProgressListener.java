/*
 * Converts sync progress callbacks into delayed messages for DataSyncHandler, so that UI work runs
 * on the handler's thread. Only callbacks whose object is the activity's syncLock are acted on.
 */
package com.zalrorix.dallanex.ui.setting;

import android.os.Message;

import com.zalrorix.dallanex.dataSync.SyncProgressListener;

/** dms数据同步进度补偿 */

final class DataSyncProgressListener implements SyncProgressListener {
	DataSyncProgressListener(DallanexDataSyncActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgress(int type, int percent, int current, int total, Object object) {
		if (object == activity.syncLock) {
			// Percent 4 forwards current and total as message 20120202. Percent 6 calls
			// markResultShown instead.
			if (percent == 4) {
				Message msg = Message.obtain();
				msg.what = 20120202;
				msg.arg1 = current;
				msg.arg2 = total;
				activity.handler.sendMessageDelayed(msg, 100);
			} else if (percent == 6) {
				DallanexDataSyncActivity.markResultShown(activity);
			} else {
				// Normal progress posts two messages. The stage (type, percent) goes out after 10
				// ms, then the overall progress out of 100 after 100 ms, so the stage update is
				// queued first.
				Message msg = Message.obtain();
				msg.what = 110229;
				msg.arg1 = type;
				msg.arg2 = percent;
				activity.handler.sendMessageDelayed(msg, 10);

				Message msg2 = Message.obtain();
				msg2.what = 19830424;
				msg2.arg1 = DallanexDataSyncActivity.computeProgress(type, percent,
						current, total);
				msg2.arg2 = 100;
				activity.handler.sendMessageDelayed(msg2, 100);

			}
		}
	}

	final DallanexDataSyncActivity activity;
}
