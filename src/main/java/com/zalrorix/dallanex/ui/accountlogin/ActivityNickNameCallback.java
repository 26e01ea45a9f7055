package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.util.ToastUtil;

import java.util.HashMap;

/**
 * Handles the reply to the nickname request started from DallanexLoginActivity and always returns
 * false.
 */
final class ActivityNickNameCallback implements UserInfoCallback {
	final DallanexLoginActivity activity;

	ActivityNickNameCallback(DallanexLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleResult(int code, HashMap<String, String> data, String error) {
		if (code == ResultCode.SUCC.getCode()) {
			String systemNickname = activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).getString("key_user_name", "");
			// The login activity's own intent is reused and redirected, so its extras carry over
			// to DallanexSetNickNameActivity. setFlags replaces its old flags with
			// FLAG_ACTIVITY_CLEAR_TOP.
			Intent intent = activity.getIntent();
			intent.setClass(activity, DallanexSetNickNameActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// system_nickname falls back to "" when app_cfg has no key_user_name.
			intent.putExtra("system_nickname", systemNickname);
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(R.anim.stay, R.anim.push_down_out);
		} else {
			AccountManager2.getInstance().clearUserInfo();
			// On failure the result code and the server msg are logged at level 4, and the msg is
			// shown.
			LogWriter.printLog(Log.INFO, "DallanexLoginActivity",
					(new StringBuilder("\u751f\u6210\u7CFB\u7EDF\u8D26\u53F7\u5931\u8D25, resultCode = "))
							.append(code).append("  resultMsg = ")
							.append(data.get("msg")).toString());
			ToastUtil.show(activity, data.get("msg"));
		}
		return false;
	}
}
