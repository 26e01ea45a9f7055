/*
 * Keeps the activity's remaining-character counter in step with an edited text against a
 * 200-character budget. It stores the current length in the activity's selectedCount.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.zalrorix.dallanex.R;

final class CharCountWatcher implements TextWatcher {
    final SurroudProDebugActivity activity;

    CharCountWatcher(SurroudProDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // afterTextChanged runs last of the three callbacks, so it records the final length. For
        // example, 150 characters shows "50" in the normal color, and 200 or more shows "0" in
        // red.
        activity.selectedCount = editable.length();

        if (activity.selectedCount < 200) {
            activity.countText
                    .setText(String.valueOf(200 - activity.selectedCount));
            activity.countText.setTextColor(activity.getResources().getColor(
                    R.color.contents_text));
        } else {
            activity.countText.setText("0");
            activity.countText.setTextColor(Color.RED);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // start is the offset of the coming edit, so an edit at offset 199 or later turns the
        // counter red before the count is updated.
        if (start >= 199)
            activity.countText.setTextColor(Color.RED);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // This runs before afterTextChanged, so selectedCount here still holds the length from the
        // previous edit.
        if (activity.selectedCount < 200) {
            activity.countText
                    .setText(String.valueOf(200 - activity.selectedCount));
            activity.countText.setTextColor(activity.getResources().getColor(
                    R.color.contents_text));
        } else {
            activity.countText.setText("0");
            activity.countText.setTextColor(Color.RED);
        }
    }
}
