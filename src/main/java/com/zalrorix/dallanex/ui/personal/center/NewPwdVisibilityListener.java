/*
 * Switches masking of the new-password field from its eye checkbox. Checked applies a password
 * input type, and unchecked applies a visible-password type.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.text.InputType;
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
			activity.newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// After the input type is reset, the cursor is placed after the last character, so
			// typing continues at the end. The unchecked branch does the same.
			activity.newPwdEdit.setSelection(activity.newPwdEdit.getText().length());
		} else
		{
			activity.newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			activity.newPwdEdit.setSelection(activity.newPwdEdit.getText().length());
		}
	}
}
