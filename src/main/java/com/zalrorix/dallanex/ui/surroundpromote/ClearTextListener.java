/*
 * Click listener that empties the text in the share page's content input field.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

/**
 * 清空文字
 */
final class ClearTextListener implements View.OnClickListener {

    ClearTextListener(final PromoteShareActivity activity) {
        this.activity = activity;
    }

    private final PromoteShareActivity activity;

    @Override
    public void onClick(final View v) {
        this.activity.contentInput.setText("");
    }
}
