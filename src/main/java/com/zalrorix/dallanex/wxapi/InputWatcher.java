/*
 * Keeps WXEntryActivity's counter showing how many of 200 characters remain, and stores the
 * current length in the activity's shared textLength field. Under 200 the counter shows the
 * remainder in blue, for example 150 characters shows "50"; at 200 or more it shows "0" in red.
 */
package com.zalrorix.dallanex.wxapi;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalrorix.dallanex.R;

final class InputWatcher implements TextWatcher {
    final WXEntryActivity activity;

    InputWatcher(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.activity.textLength = editable.length();
        if (this.activity.textLength < 200) {
            this.activity.counter.setText(String.valueOf(200 - this.activity.textLength));
            this.activity.counter.setTextColor(this.activity.getResources().getColor(R.color.blue));
            return;
        }
        this.activity.counter.setText("0");
        // -65536 is the ARGB int 0xFFFF0000, opaque red.
        this.activity.counter.setTextColor(-65536);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        if (start >= 199) {
            this.activity.counter.setTextColor(-65536);
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // TextWatcher calls this before afterTextChanged, so textLength here still holds the
        // previous edit's length; afterTextChanged then repaints with the new length.
        if (this.activity.textLength < 200) {
            this.activity.counter.setText(String.valueOf(200 - this.activity.textLength));
            this.activity.counter.setTextColor(this.activity.getResources().getColor(R.color.blue));
            return;
        }
        this.activity.counter.setText("0");
        this.activity.counter.setTextColor(-65536);
    }
}
