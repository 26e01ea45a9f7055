/*
 * Routes clicks on the data sync page. Only the top-left button does anything, calling handleBack
 * on the activity; every other view id is ignored.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;

import com.zalrorix.dallanex.R;

/** 同步数据*/

final class DataSyncClickListener implements View.OnClickListener {
	DataSyncClickListener(DallanexDataSyncActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.llTopLeftButton:
				activity.handleBack();
				break;
			default:
				break;
		}
	}

	final DallanexDataSyncActivity activity;
}
