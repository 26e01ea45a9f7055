/*
 * One choice in the separator dialog. It shows "," in the activity's separatorText, saves it as
 * navitelseparator in appPrefs, then closes the dialog; NaviSeparatorPListener does the same with
 * "p".
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.SharedPreferences;
import android.view.View;

import com.zalrorix.dallanex.dialog.CustomDialog;

final class NaviSeparatorCommaListener implements View.OnClickListener {
	NaviSeparatorCommaListener(DallanexSettingActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		activity.separatorText.setText(",");
		SharedPreferences.Editor editor = activity.appPrefs.edit();
		editor.putString("navitelseparator", ",");
		editor.commit();
		dialog.dismiss();
	}

	final DallanexSettingActivity activity;
	final CustomDialog dialog;
}
