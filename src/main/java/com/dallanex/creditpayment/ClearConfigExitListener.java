/*
 * Dialog button handler that erases every stored SDK setting through ConfigStore and then finishes
 * the activity. commit is synchronous, so the erase is complete before finish runs.
 */
package com.dallanex.creditpayment;

import android.content.DialogInterface;

class ClearConfigExitListener implements DialogInterface.OnClickListener {
	final DallanexActivity activity;
	final ConfigStore configStore;
	
	ClearConfigExitListener(DallanexActivity activity, ConfigStore configStore) {
		this.activity = activity;
		this.configStore = configStore;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		configStore.clearConfig();
		activity.finish();
	}


}
