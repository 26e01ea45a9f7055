package com.zalrorix.dallanex.ui.accountlogin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class RegInputTextWatcher implements TextWatcher {
	final DallanexRegActivity2 activity;

	RegInputTextWatcher(DallanexRegActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		activity.clearButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
