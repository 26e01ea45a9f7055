/*
 * Text watcher for the bind-mobile number that, after each edit, decides whether countDownButton
 * is enabled and whether clearVcodeButton is shown. The button is touched only while the countdown
 * is IDLE, so an edit made during a countdown never changes it.
 */
package com.zalrorix.dallanex.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zalrorix.dallanex.custom.widget.CountDownState;
import org.zalrorix.framework.util.StringUtil;

final class MobileTextWatcher
    implements TextWatcher
{
    final UserBindMobileActivity activity;

    MobileTextWatcher(UserBindMobileActivity userbindmobileactivity)
    {
        activity = userbindmobileactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // With an initial number set, the button is enabled only once the text differs from it;
        // without one, any non-empty text enables it.
        if(activity.countDownButton.getState() == CountDownState.IDLE)
            if(StringUtil.isNotEmpty(activity.initialMobile))
            {
                if(activity.initialMobile.equals(activity.mobileInput.getText().toString()))
                    activity.countDownButton.setEnabled(false);
                else
                    activity.countDownButton.setEnabled(true);
            } else
            if(StringUtil.isNotEmpty(activity.mobileInput.getText().toString()))
                activity.countDownButton.setEnabled(true);
            else
                activity.countDownButton.setEnabled(false);
        if(StringUtil.isNotEmpty(activity.mobileInput.getText().toString()))
        {
            activity.clearVcodeButton.setVisibility(View.VISIBLE);
            // This second check runs after the first and overrides it for non-empty text. For
            // example, with initial 13800000000, typing 12345 first enables the button and then
            // disables it, because 12345 fails the pattern of 1 and ten more digits.
            if(activity.countDownButton.getState() == CountDownState.IDLE)
                if(activity.mobileInput.getText().toString().matches("^1\\d{10}$"))
                    activity.countDownButton.setEnabled(true);
                else
                    activity.countDownButton.setEnabled(false);
        } else
        {
            // For empty text the result of the first check stands, and the clear button is hidden
            // while keeping its layout space.
            activity.clearVcodeButton.setVisibility(View.INVISIBLE);
        }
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
