/*
 * Handles the button of the CustomDialog on DallanexTempLoginNameActivity. It dismisses the
 * dialog, reuses the activity's intent to open DallanexLoginActivity with CLEAR_TOP, and finishes
 * this screen.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.CustomDialog;

final class TempLoginNameDialogClickListener implements View.OnClickListener {
	
	final DallanexTempLoginNameActivity activity;
	final CustomDialog dialog;
	
	TempLoginNameDialogClickListener(DallanexTempLoginNameActivity TempLoginName,
			CustomDialog alertDialog) {
		super();
		activity = TempLoginName;
		dialog = alertDialog;
	}
	
	public final void onClick(View v) {
		// The dialog is dismissed before the activity finishes, so it is not left attached to the
		// window of a closing activity.
		dialog.dismiss();
		// 跳转到登录界面
		Intent intent = activity.getIntent();
		intent.setClass(activity, DallanexLoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

}
