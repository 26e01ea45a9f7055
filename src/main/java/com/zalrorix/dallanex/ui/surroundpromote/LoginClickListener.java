/*
 * Dialog button listener that opens the login screen, passing the detail activity's class name
 * under entry_from, and then closes the dialog.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.ui.accountlogin.DallanexLoginActivity;

/**
 * 对话框中点击登录：打开登录页面并关闭对话框
 */
final class LoginClickListener implements View.OnClickListener {

	final CustomDialog marker;
	final PromoteDetailActivity activity;
	
	LoginClickListener(PromoteDetailActivity activity, CustomDialog marker) {
		this.activity = activity;
		this.marker = marker;
	}
	
	@Override
	public final void onClick(View view) {
		Intent loginActivity = new Intent(activity, DallanexLoginActivity.class);
		loginActivity.putExtra("entry_from", PromoteDetailActivity.class.getName());
		loginActivity.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		activity.startActivity(loginActivity);
		// The zoom transition is set right after startActivity, the point at which Android applies
		// a transition override to the launch just made.
		activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		marker.dismiss();
	}
}
