/*
 * Reacts to the user ticking or unticking the sync check box on AccountLandActivity. Ticking needs
 * a network; with one, the choice is saved, and if no manual sync has happened yet the
 * DataSyncActivity screen opens for a result. Unticking only saves the choice.
 */
package com.zalrorix.dallanex.account;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.zalrorix.dallanex.dataSync.DataSyncActivity;

final class AccountLandCheckListener implements OnCheckedChangeListener {
	final AccountLandActivity activity;

	AccountLandCheckListener(AccountLandActivity accountLandActivity) {
		this.activity =accountLandActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		AccountManager2 accountManager = AccountManager2.getInstance();
		// While syncCheckSilently is set, every change is ignored, so code can set the box without
		// this handler acting on it.
		if (!activity.syncCheckSilently) {
			
			if (isChecked){
				if (!activity.isNetworkAvailable()) {
					AccountLandActivity.showSyncState(activity);
					AccountLandActivity.showMessageDialog();
					// Unticking here runs this listener again with isChecked false, which takes
					// the else branch and saves false, unless syncCheckSilently is set.
					activity.syncCheckBox.setChecked(false);
					return ;
				}
				AccountLandActivity.setSyncChecked(activity, isChecked);
				if ("manual_sync_none".equals(accountManager.getUserValue(PrefKey.MANUAL_SYNCED))) {
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					intent.setClassName(
							activity.getPackageName(),
							DataSyncActivity.class
									.getName());
					activity.startActivityForResult(intent,
							activity.loginRequestCode);
				}
			} else {
				AccountLandActivity.setSyncChecked(activity, isChecked);
			}
		}
	}
}
