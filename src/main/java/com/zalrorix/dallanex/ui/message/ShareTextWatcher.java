/*
 * Keeps the share editor's remaining-character counter in step with its text against a fixed limit
 * of 140: it shows 140 minus the length in blue, or "0" in red once the limit is reached.
 */
package com.zalrorix.dallanex.ui.message;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import com.zalrorix.dallanex.R;

final class ShareTextWatcher implements TextWatcher {
    final ShareMessageActivity activity;

	ShareTextWatcher(ShareMessageActivity param) {
        this.activity = param;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Example: 100 characters show "40" in blue, and 140 or more show "0" in red. The length
        // is kept in extraCount for onTextChanged.
        activity.extraCount = s.length();
        if (activity.extraCount < 140) {
            activity.wordCountView.setText(String.valueOf(140 - activity.extraCount));
            activity.wordCountView.setTextColor(activity.getResources().getColor(R.color.blue));
        } else {
            activity.wordCountView.setText("0");
            activity.wordCountView.setTextColor(Color.RED);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // Turns the counter red as soon as an edit starts at offset 139 or later, before the new
        // length is known.
        if (start >= 139) {
            activity.wordCountView.setTextColor(Color.RED);
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextWatcher calls this before afterTextChanged, so extraCount still holds the previous
        // length here until afterTextChanged updates it.
        if (activity.extraCount < 140) {
            activity.wordCountView.setText(String.valueOf(140 - activity.extraCount));
            activity.wordCountView.setTextColor(activity.getResources().getColor(R.color.blue));
        } else {
            activity.wordCountView.setText("0");
            activity.wordCountView.setTextColor(Color.RED);
        }
    }
}
