/*
 * Keeps the share page's remaining-character label in step with the input, against a 140-character
 * limit. afterTextChanged stores the length in the activity's counter and shows 140 minus it in
 * blue, or 0 in red once the limit is reached. onTextChanged repeats that using the counter stored
 * by the previous change. beforeTextChanged turns the label red when an edit starts at index 139
 * or later.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import com.zalrorix.dallanex.R;

/**
 * 字数计数
 */
final class ShareTextWatcher implements TextWatcher {

    ShareTextWatcher(final PromoteShareActivity activity) {
        this.activity = activity;
    }

    private final PromoteShareActivity activity;

    @Override
    public void afterTextChanged(final Editable s) {
        this.activity.counter = s.length();
        // Example: 100 characters shows 40 in blue; 140 or more shows 0 in red.
        if (this.activity.counter < 140) {
            this.activity.titleView.setText(String
                    .valueOf((140 - this.activity.counter)));
            this.activity.titleView.setTextColor(
                    this.activity.getResources().getColor(R.color.blue));

        } else {
            this.activity.titleView.setText("0");
            this.activity.titleView.setTextColor(Color.RED);
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, int start, int count,
            int after) {
        if (start >= 139) {
            this.activity.titleView.setTextColor(Color.RED);
        }
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start,
            final int before, final int count) {
        if (this.activity.counter < 140) {
            this.activity.titleView.setText(String
                    .valueOf((140 - this.activity.counter)));
            this.activity.titleView.setTextColor(
                    this.activity.getResources().getColor(R.color.blue));
        } else {
            this.activity.titleView.setText("0");
            this.activity.titleView.setTextColor(Color.RED);
        }
    }
}
