package com.zalrorix.dallanex.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import org.zalrorix.framework.util.TextWidthUtil;

/**
 * Listener for account edit text change, for showing account clear button.
 */
final class AccountLandClearButtonWatcher implements TextWatcher {

    final AccountLandActivity activity;
    private CharSequence lastText;

    /**
     * Creates a text change listener.
     *
     * @param activity target activity
     */
    AccountLandClearButtonWatcher(AccountLandActivity activity) {
        this.activity = activity;
    }

    /**
     * This method is called to notify you that, within {@code s}, the
     * {@code count} characters beginning at {@code start} have just replaced old
     * text that had length {@code before}. It is an error to attempt to make
     * changes to {@code s} from this callback.
     *
     * @param s      text before replace
     * @param start  start position of replaced text
     * @param before count of text length before the replace
     * @param count  count of replace text
     */
    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        this.lastText = s;
    }

    /**
     * This method is called to notify you that, within {@code s}, the count
     * characters beginning at start have just been replaced with new text with
     * length {@code after}. It is an error to attempt to make changes to
     * {@code s} from this callback.
     *
     * @param s     text before replace
     * @param start replace position
     * @param count count of text to replace
     * @param after count of replaced text
     */
    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    /**
     * This method is called to notify you that, somewhere within {@code s}, the
     * text has been changed. Shows the clear button while the text is not empty.
     *
     * @param s text after replace
     */
    @Override
    public final void afterTextChanged(final Editable s) {
        if (TextWidthUtil.getWeightedLength(lastText.toString()) > 0) {
            activity.accountClearButton.setVisibility(View.VISIBLE);
        } else {
            activity.accountClearButton.setVisibility(View.INVISIBLE);
        }
    }
}
