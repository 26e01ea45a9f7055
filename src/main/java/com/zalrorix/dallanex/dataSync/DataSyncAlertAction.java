package com.zalrorix.dallanex.dataSync;

import android.content.DialogInterface;

/**
 * OK of an alert shown over the sync panel: closes the panel.
 */
final class DataSyncAlertAction implements DialogInterface.OnClickListener {
	final DataSyncActivity activity;

	DataSyncAlertAction(DataSyncActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.hidePanel();
	}
}
