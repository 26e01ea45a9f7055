/*
 * When the data sync dialog is dismissed, this closes the sync activity and then replaces the
 * default exit transition with the hold/disappear animation.
 */
package com.zalrorix.dallanex.ui.setting;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.DismissCallback;

/** dms数据同步回调*/

final class DataSyncDialogCallback implements DismissCallback {
	DataSyncDialogCallback(DallanexDataSyncActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismissed() {
		activity.finish();
		activity.overridePendingTransition(R.anim.hold, R.anim.disappear);
	}

	final DallanexDataSyncActivity activity;
}
