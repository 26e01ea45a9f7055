/*
 * Keeps AccountDetailActivity's counter label showing how many of 200 remark characters remain,
 * storing the current length in the activity's flag. afterTextChanged updates flag first.
 * onTextChanged runs earlier in the same edit, so it redraws using the length from the previous
 * edit. At 200 or more characters the label shows 0 in red.
 */
package com.zalrorix.dallanex.myMoney;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.zalrorix.dallanex.R;

final class RemarkTextWatcher implements TextWatcher {
	final AccountDetailActivity activity;

	RemarkTextWatcher(AccountDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		activity.flag = s.length();
		if (activity.flag < 200) {
			// For example, 150 characters shows 50 in gray.
			activity.titleView.setText(String.valueOf(200 - activity.flag));
			activity.titleView.setTextColor(activity.getResources().getColor(R.color.gray_688));
		} else {
			activity.titleView.setText("0");
			activity.titleView.setTextColor(Color.RED);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// start is the edit position, so an edit at index 199 or later turns the label red before
		// the change lands.
		if (start >= 199) {
			activity.titleView.setTextColor(Color.RED);
		}
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (activity.flag < 200) {
			activity.titleView.setText(String.valueOf(200 - activity.flag));
			activity.titleView.setTextColor(activity.getResources().getColor(R.color.gray_688));
		} else {
			activity.titleView.setText("0");
			activity.titleView.setTextColor(Color.RED);
		}
	}
}
