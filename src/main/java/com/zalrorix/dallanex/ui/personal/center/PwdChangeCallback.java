/*
 * Handles the server reply to password requests sent with the tag "update_userinfo_tag". Replies
 * with any other tag are ignored.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import java.util.HashMap;

final class PwdChangeCallback
	implements UserInfoCallback
{

	final DallanexPersonalPwdActivity activity;

	PwdChangeCallback(DallanexPersonalPwdActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean handleResult(int i, HashMap<String, String> hashmap, String s)
	{
		if(s.equals("update_userinfo_tag"))
		{
			// On success, the stored pass status becomes "0" and the screen finishes with result
			// code 111 and a String "result" extra of "0". Otherwise, the reply's "msg" value is
			// shown as a toast and the screen stays open.
			if(i == ResultCode.SUCC.getCode())
			{
				AccountManager2.getInstance().setUserValue(PrefKey.KEY_PASS_STATUS, "0");
				Intent intent = new Intent();
				intent.putExtra("result", "0");
				activity.setResult(111, intent);
				activity.finish();
				activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			} else
			{
			    ToastUtil.showToast(activity, hashmap.get("msg"));
			}
		}
		// Returns false in every case.
		return false;
	}
}
