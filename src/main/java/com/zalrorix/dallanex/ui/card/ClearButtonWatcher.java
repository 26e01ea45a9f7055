/*
 * Shows the amount clear icon only while the field has text and hides it when the field is empty.
 * Unlike AmountWatcher, it neither trims decimals nor stores the text.
 */
package com.zalrorix.dallanex.ui.card;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonWatcher implements TextWatcher {
	final DallanexCardInputActivity activity;
	
	ClearButtonWatcher(DallanexCardInputActivity parent) {
		activity = parent;
	}
	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 0)
			activity.amountClearIcon.setVisibility(View.INVISIBLE);
		else {
			activity.amountClearIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
