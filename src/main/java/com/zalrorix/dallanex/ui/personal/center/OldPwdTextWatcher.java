package com.zalrorix.dallanex.ui.personal.center;

import android.text.Editable;
import android.text.TextWatcher;

final class OldPwdTextWatcher
	implements TextWatcher
{

	final DallanexPersonalPwdActivity activity;

	OldPwdTextWatcher(DallanexPersonalPwdActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable)
	{
		if(editable.length() == 0)
			activity.oldPwdClearView.setVisibility(8);
		else
			activity.oldPwdClearView.setVisibility(0);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
