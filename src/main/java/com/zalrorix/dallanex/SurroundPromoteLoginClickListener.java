/*
 * Login button of a dialog on the surround promotion page. It opens DallanexLoginActivity with
 * entry_from set to this activity's class name, plays a zoom-in and slide-out transition, and
 * dismisses the dialog. SurroundPromoteLoginReceiver checks the same entry_from value after a
 * successful login.
 */
package com.zalrorix.dallanex;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.ui.accountlogin.DallanexLoginActivity;

final class SurroundPromoteLoginClickListener implements View.OnClickListener {

	private final SurroundPromoteActivity activity;

	private final CustomDialog dialog;

	SurroundPromoteLoginClickListener(SurroundPromoteActivity argActivity, CustomDialog argDialog) {
		activity = argActivity;
		dialog = argDialog;
	}

	@Override
	public void onClick(View argView) {
		final Intent intent = new Intent(activity, DallanexLoginActivity.class);
		intent.putExtra("entry_from", SurroundPromoteActivity.class.getName());
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.fade_zoom_in, R.anim.slide_out_bottom);
		dialog.dismiss();
	}
}
