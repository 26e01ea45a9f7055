/*
 * Shows the code field's clear button only while the field has text.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PhoneRegTextWatcher implements TextWatcher{
	final DallanexPhoneRegActivity activity;
    PhoneRegTextWatcher(DallanexPhoneRegActivity activity){
    	this.activity = activity;
    }
	@Override
	public final void afterTextChanged(Editable s){
		if (s.length() == 0) {
			// INVISIBLE keeps the button's space, so the layout does not shift as text is typed or
			// removed.
			activity.clearVcodeButton.setVisibility(View.INVISIBLE);

		} else {
			activity.clearVcodeButton.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
				
	}

}
