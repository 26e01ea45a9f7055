package com.zalrorix.dallanex.ui.accountlogin;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class PasswordVisibilityListener implements OnCheckedChangeListener {
	final DallanexRegActivity activity;
	PasswordVisibilityListener(DallanexRegActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			activity.passwordInput.setInputType(129);
			activity.passwordInput.setSelection(activity.passwordInput.getText().length());
		} else {
			activity.passwordInput.setInputType(145);
			activity.passwordInput.setSelection(activity.passwordInput.getText().length());
		}
	}
}
