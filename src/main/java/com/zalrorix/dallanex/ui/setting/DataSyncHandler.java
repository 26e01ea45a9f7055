/*
 * Runs data sync events on the handler's thread. It turns message codes posted by
 * DataSyncProgressListener and DataSyncReceiver into changes on DallanexDataSyncActivity:
 * syncState, progress bar updates, dialogs and finishing. Each case gives arg1 and arg2 its own
 * meaning.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalrorix.dallanex.R;

/** dms数据同步处理回调*/

final class DataSyncHandler extends Handler {
	DataSyncHandler(DallanexDataSyncActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			// Sync has ended. An arg1 of 1, which DataSyncReceiver sends on update failure, also
			// broadcasts finish_user_screen before the retry dialog.
			case 20110627:
				activity.syncState = SyncState.SYNC_STATE_FINISH;
				if (msg.arg1 == 1) {
					Intent intent = new Intent();
					intent.setAction("finish_user_screen");
					activity.sendBroadcast(intent);
				}
				activity.showRetryDialog();
				break;
			// Failure path: marks the sync cancelled, shows a toast, forces the bar to 100 of 100
			// and completes the sync.
			case 20120202:
				DallanexDataSyncActivity.markCancelled(activity);
				Toast.makeText(activity, "\u6570\u636e\u540c\u6b65\u5931\u8d25, \u8bf7\u7a0d\u540e\u518d\u8bd5!", Toast.LENGTH_LONG).show();
				activity.syncState = SyncState.SYNC_STATE_FINISH;
				activity.updateProgress(100, 100);
				DallanexDataSyncActivity.completeSync(activity);
				break;
			case 19950712:
				activity.finish();
				activity.overridePendingTransition(R.anim.hold, R.anim.disappear);
				break;
			case 19850412:
				DallanexDataSyncActivity.scheduleCountdown(activity, msg.arg1);
				break;
			case 110229:
				DallanexDataSyncActivity.updateSyncStage(activity, msg.arg1, msg.arg2);
				break;
			case 19830424:

				activity.syncState = SyncState.SYNC_STATE_PROCESSING;

				// Progress is arg1 out of arg2, which is 100 when posted by
				// DataSyncProgressListener. For example, 100/100 completes the sync and removes
				// queued progress messages, while 40/100 only updates the bar.
				if (msg.arg1 != msg.arg2 - 1) {
					if (msg.arg1 >= msg.arg2) {
						activity.updateProgress(msg.arg1, msg.arg2);
						DallanexDataSyncActivity.finishSyncNormally(activity);
						activity.handler.removeMessages(19830424);
					} else {
						activity.updateProgress(msg.arg1, msg.arg2);
					}
				}
				break;
			default:
				break;
		}
	}

	final DallanexDataSyncActivity activity;
}
