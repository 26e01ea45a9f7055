/*
 * Shows the name field's clear icon only while the field has text; an empty field hides it with
 * INVISIBLE, so the icon keeps its layout space.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class TempLoginNameTextWatcher implements TextWatcher {
	
	final DallanexTempLoginNameActivity activity;
	
	TempLoginNameTextWatcher(DallanexTempLoginNameActivity TempLoginName) {
		super();
		activity = TempLoginName;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// This is checked after each edit, including the clear icon's own setText(""), so tapping
		// the icon also hides it.
		if (s.length()==0) {
			activity.clearIcon.setVisibility(View.INVISIBLE);
		}else {
			activity.clearIcon.setVisibility(View.VISIBLE);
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
