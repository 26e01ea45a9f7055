/*
 * Shows the old-password clear icon only while that field holds text. Only afterTextChanged acts,
 * because it sees the final content; the other two callbacks are empty.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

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
		// An empty field, such as after the clear icon sets it to "", hides the icon with GONE, so
		// the icon also takes no layout space.
		if(editable.length() == 0)
			activity.oldPwdClearView.setVisibility(View.GONE);
		else
			activity.oldPwdClearView.setVisibility(View.VISIBLE);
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
