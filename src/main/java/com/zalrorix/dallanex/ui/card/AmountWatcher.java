/*
 * Keeps an amount field to at most two decimal places while the user types, copies every edit into
 * the activity's limitValue and shows the amount clear icon only while the field holds text.
 */
package com.zalrorix.dallanex.ui.card;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class AmountWatcher implements TextWatcher {

	final DallanexCardInputActivity activity;
	
	AmountWatcher(DallanexCardInputActivity parent) {
		activity = parent;
	}
	@Override
	public void afterTextChanged(Editable s) {
		activity.limitValue = s.toString();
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
		// Only single-character inserts are trimmed. For example, "12.345" has its dot at index 2
		// and its last index at 5, a gap of 3, so it is cut to "12.34" with the cursor at the end.
		// A dot at index 0 is never checked.
		if (count == 1) {
			String amount = s.toString();
			int iIndex = amount.lastIndexOf(".");
			int length = amount.length() - 1;
			if (iIndex > 0 && (length - iIndex) > 2) {
				amount = amount.substring(0, iIndex + 3);
				activity.amountInput.setText(amount);
				activity.amountInput.setSelection(amount.length());
			}
		}
	}

}
