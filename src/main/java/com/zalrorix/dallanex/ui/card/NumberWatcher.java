package com.zalrorix.dallanex.ui.card;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a typed card number grouped by four, as formatCardNumber writes it.
 */
final class NumberWatcher implements TextWatcher {

	final CardInputActivity activity;

	NumberWatcher(CardInputActivity activity) {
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
		String formatted = CardInputActivity.formatCardNumber(CardInputActivity.stripSpaces(s.toString()));
		if (!formatted.equals(s.toString())) {
			activity.inputEdit.setText(formatted);
			activity.inputEdit.setSelection(formatted.length());
		}
	}
}
