/*
 * Routes clicks on the check-code screen by comparing the clicked view with the activity's own
 * view fields, so only those exact instances react. Back hides the keyboard before leaving; submit
 * and resend hand off to the activity's static helpers.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.view.View;
import android.view.View.OnClickListener;

import com.zalrorix.dallanex.ui.util.KeyboardUtil;

final class CheckCodeClickListener implements OnClickListener {
	final DallanexCheckCodeActivity activity;
    CheckCodeClickListener(DallanexCheckCodeActivity activity){
    	this.activity = activity;
    }
	@Override
	public final void onClick(View v) {
		if (v == activity.backLayout) {
			KeyboardUtil.hideKeyboard(activity);
			activity.goBack();
		}else if(v == activity.clearView){
			activity.codeEdit.setText("");
		}else if(v == activity.submitButton){
			// The trimmed code is stored on the activity before the submit helper runs, so an
			// entry of only spaces becomes an empty string.
			activity.verifyCode = activity.codeEdit.getText().toString().trim();
			DallanexCheckCodeActivity.submitCheckCode(activity);
		}else if(v == activity.resendButton){
			DallanexCheckCodeActivity.requestCheckCode(activity);
		}
	}
}
