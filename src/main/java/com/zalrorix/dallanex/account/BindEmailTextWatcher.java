/*
 * Text watcher on the bind-email input that rebuilds the suggestion list on every change and shows
 * mailInputArea only while the field has text.
 */
package com.zalrorix.dallanex.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class BindEmailTextWatcher
    implements TextWatcher
{
    final UserBindEmailActivity activity;

    BindEmailTextWatcher(UserBindEmailActivity userbindemailactivity)
    {
        activity = userbindemailactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        if(editable.toString().length() == 0)
        {
            // INVISIBLE, so the area keeps its layout space.
            activity.mailInputArea.setVisibility(View.INVISIBLE);
        } else
        {
            activity.mailInputArea.setVisibility(View.VISIBLE);
            // bringToFront keeps the area drawn above its siblings once it becomes visible.
            activity.mailInputArea.bringToFront();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        String s = charsequence.toString();
        // The list is cleared first so addSuggestions starts from empty; notifyDataSetChanged then
        // redraws the list with the new items.
        activity.suggestAdapter.items.clear();
        UserBindEmailActivity.addSuggestions(activity, s);
        activity.suggestAdapter.notifyDataSetChanged();
    }
}
