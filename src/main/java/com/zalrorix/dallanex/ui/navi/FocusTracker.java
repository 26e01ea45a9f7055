package com.zalrorix.dallanex.ui.navi;

import android.view.View;
import android.widget.EditText;

/**
 * Remembers the most recently focused EditText as extraInput, the field that CardNumberWatcher
 * rewrites. Losing focus, or a non-EditText view, leaves it unchanged.
 */
final class FocusTracker
		implements
			View.OnFocusChangeListener {
	final SendSMSActivity activity;

	FocusTracker(SendSMSActivity sendSMSActivity) {
		this.activity = sendSMSActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && v instanceof EditText) {
			this.activity.extraInput = (EditText) v;
		}
	}

}
