/*
 * Shows the password clear icon only while the watched text is non-empty.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class RegCodeClearWatcher implements TextWatcher{
	final DallanexRegActivity activity;
    RegCodeClearWatcher(DallanexRegActivity activity){
    	this.activity = activity;
    }
	@Override
	public final void afterTextChanged(Editable s){
		if (s.length() == 0) {
			// GONE takes the icon out of the layout when the field is empty, unlike the INVISIBLE
			// used by the other registration watchers.
			activity.passwordClear.setVisibility(View.GONE);

		} else {
			activity.passwordClear.setVisibility(View.VISIBLE);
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
