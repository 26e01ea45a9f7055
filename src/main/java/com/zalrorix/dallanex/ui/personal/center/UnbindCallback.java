/*
 * Handles the server reply to an unbind request from DallanexPersonalUnbindActivity. On success,
 * the tag tells which account kind was unbound. Its five cached entries in the private "app_cfg"
 * preferences are removed, and the screen finishes with result code 111 and an int "result" extra.
 * On failure, the reply's "msg" value is shown as a toast and the screen stays open.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.content.Context;
import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import java.util.HashMap;

final class UnbindCallback
	implements UserInfoCallback
{

	final DallanexPersonalUnbindActivity activity;

	UnbindCallback(DallanexPersonalUnbindActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean handleResult(int code, HashMap<String, String> data, String tag)
	{
		if(code == ResultCode.SUCC.getCode())
		{
			// The tags match those UnbindClickListener sends. A successful reply with any other
			// tag changes nothing and leaves the screen open.
			if(tag.equals("tag_qq_login"))
			{
				android.content.SharedPreferences.Editor editor = activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit();
				editor.remove("qq_open_type");
				editor.remove("qq_open_account");
				editor.remove("qq_open_nick");
				editor.remove("qq_open_id");
				editor.remove("qq_auth_code");
				// commit() writes synchronously, so the keys are already gone when finish() runs
				// below.
				editor.commit();
				Intent intent = new Intent();
				// The int result is 5 here, 6 in the Sina branch and 7 in the Tencent branch,
				// which tells the caller which kind was unbound.
				intent.putExtra("result", 5);
				activity.setResult(111, intent);
				activity.finish();
				activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			} else
			if(tag.equals("tag_sina_login"))
			{
				android.content.SharedPreferences.Editor editor = activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit();
				editor.remove("sina_open_type");
				editor.remove("sina_open_account");
				editor.remove("sina_open_nick");
				editor.remove("sina_open_id");
				editor.remove("sina_auth_code");
				editor.commit();
				Intent intent = new Intent();
				intent.putExtra("result", 6);
				activity.setResult(111, intent);
				activity.finish();
				activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			} else
			if(tag.equals("tag_tencent_login"))
			{
				android.content.SharedPreferences.Editor editor = activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit();
				editor.remove("tencent_open_type");
				editor.remove("tencent_open_account");
				editor.remove("tencent_open_nick");
				editor.remove("tencent_open_id");
				editor.remove("tencent_auth_code");
				editor.commit();
				Intent intent = new Intent();
				intent.putExtra("result", 7);
				activity.setResult(111, intent);
				activity.finish();
				activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		} else
		{
		    ToastUtil.showToast(activity, data.get("msg"));
		}
		// Returns false whether or not the unbind succeeded.
		return false;
	}
}
