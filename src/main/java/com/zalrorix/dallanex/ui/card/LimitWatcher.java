package com.zalrorix.dallanex.ui.card;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a typed limit to two decimal places.
 */
final class LimitWatcher implements TextWatcher {

	final CardInputActivity activity;

	LimitWatcher(CardInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int dot = s.toString().indexOf('.');
		if (dot >= 0 && s.length() - dot > 3) {
			s.delete(dot + 3, s.length());
		}
	}
}
