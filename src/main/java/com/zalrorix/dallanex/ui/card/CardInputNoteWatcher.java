/*
 * Toggles the activity's clearIcon as the note text changes: it is visible while the field has any
 * text and invisible when the field is empty. The before- and on-change callbacks do nothing.
 */
package com.zalrorix.dallanex.ui.card;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class CardInputNoteWatcher implements TextWatcher {
	final DallanexCardInputActivity activity;
	
	CardInputNoteWatcher(DallanexCardInputActivity parent) {
		activity = parent;
	}
	@Override
    public void afterTextChanged(Editable s) {
        if(s.length() == 0) {
        	activity.clearIcon.setVisibility(View.INVISIBLE);
        }
        else {
        	activity.clearIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }
}
