/*
 * Toggles message encryption on a click by passing the opposite of encryptBox's current checked
 * state to setMsgEncryption; for example, a checked box sends false.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;

/** 监听开关的点击事件  */

final class SettingSwitchClickListener implements View.OnClickListener {
	SettingSwitchClickListener(DallanexSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.encryptBox.isChecked()) {
			DallanexSettingActivity.setMsgEncryption(activity, false);
		} else {
			DallanexSettingActivity.setMsgEncryption(activity, true);
		}
	}

	final DallanexSettingActivity activity;
}
