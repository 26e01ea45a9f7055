/*
 * Switches the password field's input type when the show-password checkbox changes. Checked
 * applies the password variation and unchecked applies the visible-password variation.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.text.InputType;
import android.widget.CompoundButton;

final class SetPwdCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	final DallanexSetPwdActivity activity;
	
	SetPwdCheckedListener(DallanexSetPwdActivity setPwd) {
		super();
		activity = setPwd;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.pwdInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// After each switch the cursor is placed after the last character, so typing continues
			// at the end of the text.
			activity.pwdInput.setSelection(activity.pwdInput.getText()
					.length());
		} else {
			activity.pwdInput
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			activity.pwdInput.setSelection(activity.pwdInput.getText()
					.length());
		}
	}

}
