/*
 * One choice in the separator dialog. It shows "p" in the activity's separatorText, saves it as
 * navitelseparator in appPrefs, then closes the dialog; NaviSeparatorCommaListener does the same
 * with ",".
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.SharedPreferences;
import android.view.View;

import com.zalrorix.dallanex.dialog.CustomDialog;

final class NaviSeparatorPListener implements View.OnClickListener {
	NaviSeparatorPListener(DallanexSettingActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		activity.separatorText.setText("p");
		SharedPreferences.Editor editor = activity.appPrefs.edit();
		editor.putString("navitelseparator", "p");
		editor.commit();
		dialog.dismiss();
	}

	final DallanexSettingActivity activity;
	final CustomDialog dialog;
}
