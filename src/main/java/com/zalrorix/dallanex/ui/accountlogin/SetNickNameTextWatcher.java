/*
 * Shows the nickname clear button only while the input has text; an empty input hides it with
 * INVISIBLE, so it keeps its layout space.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SetNickNameTextWatcher implements TextWatcher {

	final DallanexSetNickNameActivity activity;
	
	SetNickNameTextWatcher(DallanexSetNickNameActivity setNickName) {
		super();
		activity = setNickName;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// This runs after every edit, including the setText("") done by the clear button, so
		// tapping clear also hides the button.
		if (s.length() == 0) {
			activity.nicknameClear.setVisibility(View.INVISIBLE);
		} else {
			activity.nicknameClear.setVisibility(View.VISIBLE);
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
