package com.zalrorix.dallanex.ui.personal.center;

import android.widget.CompoundButton;

final class NewPwdVisibilityListener
	implements android.widget.CompoundButton.OnCheckedChangeListener
{

	final DallanexPersonalPwdActivity activity;

	NewPwdVisibilityListener(DallanexPersonalPwdActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
	{
		if(flag)
		{
			activity.newPwdEdit.setInputType(0x81);
			activity.newPwdEdit.setSelection(activity.newPwdEdit.getText().length());
		} else
		{
			activity.newPwdEdit.setInputType(0x91);
			activity.newPwdEdit.setSelection(activity.newPwdEdit.getText().length());
		}
	}
}
