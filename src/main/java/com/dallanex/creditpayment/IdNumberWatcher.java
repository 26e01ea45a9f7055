package com.dallanex.creditpayment;

import android.text.Editable;
import android.text.TextWatcher;

/** Enables the next button once every field of the form is filled. */
class IdNumberWatcher implements TextWatcher {
	final CreditCardView host;

	IdNumberWatcher(CreditCardView host) {
		this.host = host;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (host.isFormComplete()) {
			host.enableNextButton();
		} else {
			host.disableNextButton();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
