/*
 * Drives the bind-mobile page's countDownButton through a code countdown. Each tick disables the
 * button and shows the seconds left. On finish it relabels the button for a new request and
 * decides whether it is enabled.
 */
package com.zalrorix.dallanex.account;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.custom.widget.CountDownListener;
import org.zalrorix.framework.util.StringUtil;

final class GetCodeCountdownListener
    implements CountDownListener
{
    final UserBindMobileActivity activity;

    GetCodeCountdownListener(UserBindMobileActivity userbindmobileactivity)
    {
        activity = userbindmobileactivity;
    }

    @Override
    public final void onFinish()
    {
        // On finish the button is enabled only for a non-empty number that is either the initial
        // number in a user_register flow, or a different number made of 1 and ten more digits, for
        // example 13800000000.
        if(StringUtil.isNotEmpty(activity.mobileInput.getText().toString()))
            if(activity.mobileInput.getText().toString().equals(activity.initialMobile))
            {
                if(activity.action.equals("user_register"))
                    activity.countDownButton.setEnabled(true);
                else
                    activity.countDownButton.setEnabled(false);
            } else
            if(activity.mobileInput.getText().toString().matches("^1\\d{10}$"))
                activity.countDownButton.setEnabled(true);
            else
                activity.countDownButton.setEnabled(false);
        else
            activity.countDownButton.setEnabled(false);
        activity.countDownButton.setText(activity.getString(R.string.account_reget_v_code));
    }

    @Override
    public final void onTick(long l)
    {
        activity.countDownButton.setEnabled(false);
        // l is in milliseconds, so 59500 / 1000 gives 59, which is shown before the reload label.
        activity.countDownButton.setText((new StringBuilder()).append(l / 1000L).append(activity.getString(R.string.account_reload_v_code)).toString());
    }
}
