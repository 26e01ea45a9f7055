/*
 * Keeps the remaining-character counter for a 140-character share box in step with the typed text,
 * showing the count left in blue and 0 in red once the limit is reached.
 */
package com.zalrorix.dallanex.ui.setting;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import com.zalrorix.dallanex.R;

final class ShareDallaNexTextWatcher implements TextWatcher {

	private final ShareDallaNexActivity activity;

	ShareDallaNexTextWatcher(ShareDallaNexActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
		// The length is stored in the activity's state field. For example, 130 characters shows
		// "10" in blue, while 140 or more shows "0" in red.
		activity.state = s.length();
		if (activity.state < 140) {
			activity.counterText.setText(String.valueOf(140 - activity.state));
			activity.counterText.setTextColor(activity.getResources().getColor(R.color.blue));
		} else {
			activity.counterText.setText("0");
			activity.counterText.setTextColor(Color.RED);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Turns the counter red as soon as an edit starts at offset 139 or later, before the new
		// length is known.
		if (start >= 139) {
			activity.counterText.setTextColor(Color.RED);
		}
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This runs before afterTextChanged, so state still holds the previous length. The display
		// is refreshed again with the new length right after.
		if (activity.state < 140) {
			activity.counterText.setText(String.valueOf(140 - activity.state));
			activity.counterText.setTextColor(activity.getResources().getColor(R.color.blue));
		} else {
			activity.counterText.setText("0");
			activity.counterText.setTextColor(Color.RED);
		}
	}
}
