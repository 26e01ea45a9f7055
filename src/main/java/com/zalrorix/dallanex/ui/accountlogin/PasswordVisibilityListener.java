/*
 * Switches the registration password field between masked and visible text as the checkbox
 * changes: checked masks the text and unchecked shows it.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.text.InputType;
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
			activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// Changing the input type can move the cursor, so it is put back at the end of the
			// current text.
			activity.passwordInput.setSelection(activity.passwordInput.getText().length());
		} else {
			activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			activity.passwordInput.setSelection(activity.passwordInput.getText().length());
		}
	}
}
