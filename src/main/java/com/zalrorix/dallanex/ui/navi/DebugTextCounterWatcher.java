/*
 * Shows how many of 200 characters remain for the debug content field and turns the counter red
 * once the limit is reached. afterTextChanged records the length in the page's state field, which
 * onTextChanged also reads.
 */
package com.zalrorix.dallanex.ui.navi;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import com.zalrorix.dallanex.R;

/**
 * 输入文本发生变化时候逻辑回调，提示用户剩余可输入字数。
 */
final class DebugTextCounterWatcher implements TextWatcher {
	
	DebugActivity activity;
	
	DebugTextCounterWatcher(DebugActivity activity){
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Example: 150 characters show 50 in blue; 230 characters show 0 in red.
		activity.state = s.length();
		if (activity.state < 200) {
			activity.hintText.setText(String.valueOf(200 - activity.state));
			activity.hintText.setTextColor(activity.getResources().getColor(R.color.blue));
		} else {
			activity.hintText.setText("0");
			activity.hintText.setTextColor(Color.RED);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// An edit starting at index 199 or later turns the counter red before the text changes.
		if (start >= 199) {
			activity.hintText.setTextColor(Color.RED);
		}
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Android calls this before afterTextChanged, so state still holds the previous length
		// here; afterTextChanged then corrects the display.
		if (activity.state < 200) {
			activity.hintText.setText(String.valueOf(200 - activity.state));
			activity.hintText.setTextColor(activity.getResources().getColor(R.color.blue));
		} else {
			activity.hintText.setText("0");
			activity.hintText.setTextColor(Color.RED);
		}
	}
}
