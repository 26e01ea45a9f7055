package com.zalrorix.dallanex.account;

import android.text.Editable;
import android.text.TextWatcher;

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
        if(StringUtil.isNotEmpty(activity.vcodeInput.getText().toString()))
            activity.clearMobileButton.setVisibility(0);
        else
            activity.clearMobileButton.setVisibility(4);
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
