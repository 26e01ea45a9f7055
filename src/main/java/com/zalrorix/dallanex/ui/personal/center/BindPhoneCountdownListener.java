/*
 * Drives the phone-binding screen's verification-code button from a countdown. On each tick the
 * button is disabled and grey, and it shows the seconds left. When the countdown ends, the button
 * text is reset and the phone field decides whether the button is enabled. Both callbacks read
 * fields of DallanexBindPhoneActivity directly (countDownButton, phoneEdit, mobileInput, mode), so
 * those fields must be initialised before the countdown starts.
 */
package com.zalrorix.dallanex.ui.personal.center;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.custom.widget.CountDownListener;
import org.zalrorix.framework.util.StringUtil;

final class BindPhoneCountdownListener
	implements CountDownListener
{

	final DallanexBindPhoneActivity activity;

	BindPhoneCountdownListener(DallanexBindPhoneActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onFinish()
	{
		// The enabled state on finish is chosen in three cases. An empty phone field disables the
		// button. Text equal to mobileInput enables it only when mode is "user_register". Any
		// other text enables it only if it matches the mobile pattern below.
		if(StringUtil.isNotEmpty(activity.phoneEdit.getText().toString()))
			if(activity.phoneEdit.getText().toString().equals(activity.mobileInput))
			{
				if(activity.mode.equals("user_register"))
				{
					activity.countDownButton.setEnabled(true);
					activity.countDownButton.setTextColor(activity.getResources().getColor(R.color.dallanex_color_orange));
					activity.countDownButton.setBackgroundResource(R.drawable.countdown_button_enabled_bg);
				} else
				{
					activity.countDownButton.setEnabled(false);
					activity.countDownButton.setTextColor(activity.getResources().getColor(R.color.dallanex_carddetail_gray_text));
					activity.countDownButton.setBackgroundResource(R.drawable.countdown_button_disabled_bg);
				}
			} else
			if(activity.phoneEdit.getText().toString().matches("^1\\d{10}$"))
			{
				activity.countDownButton.setEnabled(true);
				activity.countDownButton.setTextColor(activity.getResources().getColor(R.color.dallanex_color_orange));
				activity.countDownButton.setBackgroundResource(R.drawable.countdown_button_enabled_bg);
			} else
			{
				activity.countDownButton.setEnabled(false);
				activity.countDownButton.setTextColor(activity.getResources().getColor(R.color.dallanex_carddetail_gray_text));
				activity.countDownButton.setBackgroundResource(R.drawable.countdown_button_disabled_bg);
			}
		else
		{
			activity.countDownButton.setEnabled(false);
			activity.countDownButton.setTextColor(activity.getResources().getColor(R.color.dallanex_carddetail_gray_text));
			activity.countDownButton.setBackgroundResource(R.drawable.countdown_button_disabled_bg);
		}
		activity.countDownButton.setText(activity.getString(R.string.account_reget_v_code));
		activity.countDownButton.setTextColor(activity.getResources().getColor(R.color.dallanex_color_orange));
		activity.countDownButton.setBackgroundResource(R.drawable.countdown_button_enabled_bg);
	}

	@Override
	public final void onTick(long l)
	{
		activity.countDownButton.setEnabled(false);
		activity.countDownButton.setTextColor(activity.getResources().getColor(R.color.dallanex_carddetail_gray_text));
		activity.countDownButton.setBackgroundResource(R.drawable.countdown_button_disabled_bg);
		// Milliseconds are truncated to whole seconds before the resource suffix is appended. For
		// example, l = 59500 gives 59500 / 1000 = 59, so the text is "59" followed by the suffix.
		activity.countDownButton.setText((new StringBuilder()).append(l / 1000L).append(activity.getString(R.string.account_reload_v_code)).toString());
	}
}
