/*
 * Handles taps on the retry link: while failCount is below 6 it marks the activity stopped and
 * shows it as finished, otherwise it shows a short failure toast.
 */
package com.zalrorix.dallanex.dataSync;

import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.R;

final class RetryClickListener implements View.OnClickListener {

	final DataSyncActivity activity;

	RetryClickListener(DataSyncActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.failCount < 6) {
			activity.statusText.setText(activity
					.getString(R.string.info_sync_ready));
			activity.stopped = true;
			DataSyncManager manager = DataSyncManager.getInstance();
			manager.isSyncDialogVisible();
			manager.isDialogShowing();
			DataSyncActivity.finishSync(activity, true);
		} else {
			// Cancels the previous toast so repeated taps replace it instead of queuing more.
			if (activity.toast != null)
				activity.toast.cancel();
			activity.toast = Toast.makeText(activity, activity
					.getString(R.string.info_sync_failed_5),
					Toast.LENGTH_SHORT);
			activity.toast.show();
		}
	}
}
