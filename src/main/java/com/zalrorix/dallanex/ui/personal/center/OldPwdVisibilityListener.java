package com.zalrorix.dallanex.ui.personal.center;

import android.widget.CompoundButton;

final class OldPwdVisibilityListener
	implements android.widget.CompoundButton.OnCheckedChangeListener
{

	final DallanexPersonalPwdActivity activity;

	OldPwdVisibilityListener(DallanexPersonalPwdActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
	{
		if(flag)
		{
			activity.oldPwdEdit.setInputType(0x81);
			activity.oldPwdEdit.setSelection(activity.oldPwdEdit.getText().length());
		} else
		{
			activity.oldPwdEdit.setInputType(0x91);
			activity.oldPwdEdit.setSelection(activity.oldPwdEdit.getText().length());
		}
	}
}
