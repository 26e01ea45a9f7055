/*
 * Shows the password clear button only while the field has text. An empty field hides it with
 * GONE, so the button gives up its layout space and nearby views may shift.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SetPwdTextWatcher implements TextWatcher {
	
	final DallanexSetPwdActivity activity;
	
	SetPwdTextWatcher(DallanexSetPwdActivity setPwd) {
		super();
		activity = setPwd;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// This runs after every edit, so clearing through the button also hides the button.
		if (s.length() == 0) {
			activity.clearButton.setVisibility(View.GONE);
		} else {
			activity.clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}

}
