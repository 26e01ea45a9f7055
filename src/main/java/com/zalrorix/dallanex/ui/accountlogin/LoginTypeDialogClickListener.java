/*
 * Handles the button of a CustomDialog on DallanexSelectLoginTypeActivity by closing the dialog
 * and moving to DallanexLoginActivity, reusing the activity's own intent so its extras carry over.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.CustomDialog;

final class LoginTypeDialogClickListener implements View.OnClickListener {

	final DallanexSelectLoginTypeActivity activity;
	final CustomDialog dialog;

	LoginTypeDialogClickListener(DallanexSelectLoginTypeActivity loginType, CustomDialog alertDialog) {
		super();
		activity = loginType;
		dialog = alertDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// 跳转到登录界面
		Intent intent = activity.getIntent();
		intent.setClass(activity, DallanexLoginActivity.class);
		// setFlags replaces any flags already on the reused intent with CLEAR_TOP, so an existing
		// login screen in the task is brought forward and the screens above it are finished.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

}
