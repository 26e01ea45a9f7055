/*
 * Click handler for the unbind screen. The back button closes the screen with a right-slide
 * transition, and taps on the account box are ignored. The unbind button sends an unbind request
 * for activity.accountId, with a tag chosen by accountType.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;

final class UnbindClickListener
	implements View.OnClickListener
{

	final DallanexPersonalUnbindActivity activity;

	UnbindClickListener(DallanexPersonalUnbindActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		if(view == activity.backButton)
		{
			activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else
		if(view == activity.unbindLayout)
			return;
		// After the back branch, control still reaches this check. It does not match there,
		// because the back button is not the unbind button.
		if(view == activity.unbindButton)
		{
			// Types 1, 2 and 3 map to "tag_qq_login", "tag_sina_login" and "tag_tencent_login",
			// which UnbindCallback matches. Any other type sends nothing.
			if(activity.accountType == 1)
				AccountManager2.getInstance().unbindOpenAccount(activity, activity.accountId, "tag_qq_login", activity.unbindCallback);
			else
			if(activity.accountType == 2)
				AccountManager2.getInstance().unbindOpenAccount(activity, activity.accountId, "tag_sina_login", activity.unbindCallback);
			else
			if(activity.accountType == 3)
			{
				AccountManager2.getInstance().unbindOpenAccount(activity, activity.accountId, "tag_tencent_login", activity.unbindCallback);
			}
		}
	}
}
