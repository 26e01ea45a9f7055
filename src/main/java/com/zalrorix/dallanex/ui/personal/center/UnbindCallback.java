package com.zalrorix.dallanex.ui.personal.center;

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

	UnbindCallback(DallanexPersonalUnbindActivity umpaypersonalunbindactivity)
	{
		activity = umpaypersonalunbindactivity;
	}

	@Override
	public final boolean handleResult(int i, HashMap<String, String> hashmap, String s)
	{
		if(i == ResultCode.SUCC.getCode())
		{
			if(s.equals("tag_qq_login"))
			{
				android.content.SharedPreferences.Editor editor = activity.getSharedPreferences("app_cfg", 0).edit();
				editor.remove("qq_open_type");
				editor.remove("qq_open_account");
				editor.remove("qq_open_nick");
				editor.remove("qq_open_id");
				editor.remove("qq_auth_code");
				editor.commit();
				Intent intent = new Intent();
				intent.putExtra("result", 5);
				activity.setResult(111, intent);
				activity.finish();
				activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			} else
			if(s.equals("tag_sina_login"))
			{
				android.content.SharedPreferences.Editor editor1 = activity.getSharedPreferences("app_cfg", 0).edit();
				editor1.remove("sina_open_type");
				editor1.remove("sina_open_account");
				editor1.remove("sina_open_nick");
				editor1.remove("sina_open_id");
				editor1.remove("sina_auth_code");
				editor1.commit();
				Intent intent1 = new Intent();
				intent1.putExtra("result", 6);
				activity.setResult(111, intent1);
				activity.finish();
				activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			} else
			if(s.equals("tag_tencent_login"))
			{
				android.content.SharedPreferences.Editor editor2 = activity.getSharedPreferences("app_cfg", 0).edit();
				editor2.remove("tencent_open_type");
				editor2.remove("tencent_open_account");
				editor2.remove("tencent_open_nick");
				editor2.remove("tencent_open_id");
				editor2.remove("tencent_auth_code");
				editor2.commit();
				Intent intent2 = new Intent();
				intent2.putExtra("result", 7);
				activity.setResult(111, intent2);
				activity.finish();
				activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		} else
		{
		    ToastUtil.showToast(activity, hashmap.get("msg"));
		}
		return false;
	}
}
