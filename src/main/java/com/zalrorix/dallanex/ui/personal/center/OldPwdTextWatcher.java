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
	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}
}
