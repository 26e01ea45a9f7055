/*
 * Text watcher that rebuilds the find-password page's email suggestions on every edit.
 */
package com.zalrorix.dallanex.account;

import android.text.Editable;
import android.text.TextWatcher;

final class FindPswEmailTextWatcher
    implements TextWatcher
{
    final UserFindPswEmailActivity activity;

    FindPswEmailTextWatcher(UserFindPswEmailActivity userfindpswemailactivity)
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
        String s = charsequence.toString();
        // Items are cleared before addSuggestions refills them from the current text, and then the
        // adapter is told to redraw, so no stale suggestion remains.
        activity.suggestAdapter.items.clear();
        UserFindPswEmailActivity.addSuggestions(activity, s);
        activity.suggestAdapter.notifyDataSetChanged();
    }
}
