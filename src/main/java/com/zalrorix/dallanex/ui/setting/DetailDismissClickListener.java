/*
 * Dismiss button of the update dialog built by SettingDetailCallback. It stores "y" under
 * AppState.updateRemindKey in app_cfg, then closes the activity's dialog, which it reaches through
 * the owning callback.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.zalrorix.dallanex.AppState;

final class DetailDismissClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		SharedPreferences.Editor editor = owner.activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit();
		editor.putString(AppState.updateRemindKey, "y");
		editor.commit();
		if (owner.activity.dialog != null && owner.activity.dialog.isShowing()) {
			owner.activity.dialog.dismiss();
		}
	}

	DetailDismissClickListener(SettingDetailCallback owner) {
		this.owner = owner;
	}

	final SettingDetailCallback owner;
}
