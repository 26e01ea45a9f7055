/*
 * Caps a phone input at eleven characters, hides the keyboard once it is full, and asks the owning
 * view to refresh its next button.
 */
package com.dallanex.creditpayment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class PhoneTextWatcher implements TextWatcher {
	final DebitCardRepayView owner;

	PhoneTextWatcher(DebitCardRepayView owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
		int len = s.length();      
		if (len >= 11) {
			if(len > 11) {
				// Editing s here fires afterTextChanged again, and that second pass sees length
				// 11.
				s.delete(11, len);
			}
			AppUtils.hideKeyboard(owner.activity);
		}
		// Runs only when the field becomes empty or holds one character, e.g. after typing the
		// first digit or deleting the last one.
		if(TextUtils.isEmpty(s.toString()) || s.toString().length() == 1) { 
			owner.updateNextButton();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
	}
}
