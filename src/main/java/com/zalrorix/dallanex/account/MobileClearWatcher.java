/*
 * Text watcher that, after each edit, sets the visibility of clearMobileButton from whether
 * vcodeInput holds text.
 */
package com.zalrorix.dallanex.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import org.zalrorix.framework.util.StringUtil;

final class MobileClearWatcher
    implements TextWatcher
{
    final UserBindMobileActivity activity;

    MobileClearWatcher(UserBindMobileActivity userbindmobileactivity)
    {
        activity = userbindmobileactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // The test reads vcodeInput, not the edited text passed in, so the button follows that
        // field's content; INVISIBLE keeps its layout space.
        if(StringUtil.isNotEmpty(activity.vcodeInput.getText().toString()))
            activity.clearMobileButton.setVisibility(View.VISIBLE);
        else
            activity.clearMobileButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
