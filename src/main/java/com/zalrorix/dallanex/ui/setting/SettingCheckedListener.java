/*
 * Forwards each checked-state change of the bound button to
 * DallanexSettingActivity.setMsgEncryption with the new state, including changes made through
 * setChecked.
 */
package com.zalrorix.dallanex.ui.setting;

import android.widget.CompoundButton;

final class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		DallanexSettingActivity.setMsgEncryption(activity, isChecked);
	}

	SettingCheckedListener(DallanexSettingActivity activity) {
		this.activity = activity;
	}

	final DallanexSettingActivity activity;
}
