package com.zalrorix.dallanex.ui.personal.center;

import com.zalrorix.dallanex.custom.widget.CountDownListener;
import org.zalrorix.framework.util.StringUtil;

final class BindPhoneCountdownListener
	implements CountDownListener
{

	final DallanexBindPhoneActivity activity;

	BindPhoneCountdownListener(DallanexBindPhoneActivity umpaybindphoneactivity)
	{
		activity = umpaybindphoneactivity;
	}

	@Override
	public final void onFinish()
	{
		if(StringUtil.isNotEmpty(activity.phoneEdit.getText().toString()))
			if(activity.phoneEdit.getText().toString().equals(activity.mobileInput))
			{
				if(activity.mode.equals("user_register"))
				{
					activity.countDownButton.setEnabled(true);
					activity.countDownButton.setTextColor(activity.getResources().getColor(0x7f080042));
					activity.countDownButton.setBackgroundResource(0x7f0205ec);
				} else
				{
					activity.countDownButton.setEnabled(false);
					activity.countDownButton.setTextColor(activity.getResources().getColor(0x7f080049));
					activity.countDownButton.setBackgroundResource(0x7f0205eb);
				}
			} else
			if(activity.phoneEdit.getText().toString().matches("^1\\d{10}$"))
			{
				activity.countDownButton.setEnabled(true);
				activity.countDownButton.setTextColor(activity.getResources().getColor(0x7f080042));
				activity.countDownButton.setBackgroundResource(0x7f0205ec);
			} else
			{
				activity.countDownButton.setEnabled(false);
				activity.countDownButton.setTextColor(activity.getResources().getColor(0x7f080049));
				activity.countDownButton.setBackgroundResource(0x7f0205eb);
			}
		else
		{
			activity.countDownButton.setEnabled(false);
			activity.countDownButton.setTextColor(activity.getResources().getColor(0x7f080049));
			activity.countDownButton.setBackgroundResource(0x7f0205eb);
		}
		activity.countDownButton.setText(activity.getString(0x7f0b02f3));
		activity.countDownButton.setTextColor(activity.getResources().getColor(0x7f080042));
		activity.countDownButton.setBackgroundResource(0x7f0205ec);
	}

	@Override
	public final void onTick(long l)
	{
		activity.countDownButton.setEnabled(false);
		activity.countDownButton.setTextColor(activity.getResources().getColor(0x7f080049));
		activity.countDownButton.setBackgroundResource(0x7f0205eb);
		activity.countDownButton.setText((new StringBuilder()).append(l / 1000L).append(activity.getString(0x7f0b02f4)).toString());
	}
}
