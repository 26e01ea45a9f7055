/*
 * Text watcher that shows the find-password page's clear button only while emailInput holds text.
 */
package com.zalrorix.dallanex.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class FindPswEmailClearWatcher
    implements TextWatcher
{
    final UserFindPswEmailActivity activity;

    FindPswEmailClearWatcher(UserFindPswEmailActivity userfindpswemailactivity)
    {
        activity = userfindpswemailactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // The check reads emailInput instead of the sequence passed in, so it tracks that field's
        // content; INVISIBLE keeps the button's layout space.
        if(activity.emailInput.getText().toString().length() == 0)
            activity.clearButton.setVisibility(View.INVISIBLE);
        else
            activity.clearButton.setVisibility(View.VISIBLE);
    }
}
