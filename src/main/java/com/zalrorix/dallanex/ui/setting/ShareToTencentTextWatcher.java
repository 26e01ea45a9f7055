/*
 * Keeps the remaining-character counter for a 160-character Tencent share box in step with the
 * typed text, showing the count left in blue and 0 in red at the limit.
 */
package com.zalrorix.dallanex.ui.setting;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import com.zalrorix.dallanex.R;

final class ShareToTencentTextWatcher implements TextWatcher {

	private final ShareToTencentActivity activity;

	ShareToTencentTextWatcher(ShareToTencentActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
		// For example, 150 characters shows "10" in blue, while 160 or more shows "0" in red.
		activity.state = s.length();
		if (activity.state < 160) {
			activity.counterText.setText(String.valueOf(160 - activity.state));
			activity.counterText.setTextColor(activity.getResources().getColor(R.color.blue));
		} else {
			activity.counterText.setText("0");
			activity.counterText.setTextColor(Color.RED);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Turns the counter red as soon as an edit starts at offset 159 or later.
		if (start >= 159) {
			activity.counterText.setTextColor(Color.RED);
		}
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs before afterTextChanged, so it shows the previous length, which is then corrected
		// after the edit.
		if (activity.state < 160) {
			activity.counterText.setText(String.valueOf(160 - activity.state));
			activity.counterText.setTextColor(activity.getResources().getColor(R.color.blue));
		} else {
			activity.counterText.setText("0");
			activity.counterText.setTextColor(Color.RED);
		}
	}
}
