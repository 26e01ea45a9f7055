package com.zalrorix.dallanex.ui.personal.center;

import android.text.Editable;
import android.text.TextWatcher;

final class NewPwdTextWatcher
	implements TextWatcher
{

	final DallanexPersonalPwdActivity activity;

	NewPwdTextWatcher(DallanexPersonalPwdActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable)
	{
		if(editable.length() == 0)
			activity.newPwdClearView.setVisibility(8);
		else
			activity.newPwdClearView.setVisibility(0);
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
