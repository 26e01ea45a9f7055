/*
 * Keeps the remark length in the activity's dirty field and shows it in statusText: gray below 200
 * characters, red at 200 or more. TextWatcher calls onTextChanged before afterTextChanged, so
 * onTextChanged still sees the length from before the edit.
 */
package com.zalrorix.dallanex.ui.card;

import android.text.Editable;
import android.text.TextWatcher;
import com.zalrorix.dallanex.R;

final class NoteLengthWatcher implements TextWatcher {
	final DallanexBillDetailRecordActivity activity;

	NoteLengthWatcher(DallanexBillDetailRecordActivity recordActivity) {
		this.activity = recordActivity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		this.activity.dirty = editable.length();
		if (this.activity.dirty < 200) {
			this.activity.statusText.setText(String.valueOf(this.activity.dirty));
			this.activity.statusText.setTextColor(this.activity.getResources().getColor(R.color.dallanex_carddetail_gray_text));
		} else {
			this.activity.statusText.setText(String.valueOf(this.activity.dirty));
			this.activity.statusText.setTextColor(this.activity.getResources().getColor(R.color.dallanex_carddetail_red_text));
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
		// An edit that begins at index 199 or later turns the counter red before the change is
		// applied.
		if (start >= 199)
			this.activity.statusText.setTextColor(this.activity.getResources().getColor(R.color.dallanex_carddetail_red_text));
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {
		if (this.activity.dirty < 200) {
			this.activity.statusText.setText(String.valueOf(this.activity.dirty));
			this.activity.statusText.setTextColor(this.activity.getResources().getColor(R.color.dallanex_carddetail_gray_text));
		} else {
			// Going from 200 to 201 characters, this shows "200" in red from the old length. Then
			// afterTextChanged sets dirty to 201 and shows "201".
			this.activity.statusText.setText("200");
			this.activity.statusText.setTextColor(this.activity.getResources().getColor(R.color.dallanex_carddetail_red_text));
		}
	}
}
