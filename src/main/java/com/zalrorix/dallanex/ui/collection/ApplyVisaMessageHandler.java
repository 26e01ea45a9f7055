/*
 * Receives the bank chosen on the credit-card select page. It reads bankid from the message bundle
 * and checks the network using the Activity carried in msg.obj. If the check passes, it fills the
 * SQC_URL config template with that id and opens the result in ComWebBrowerActivity from the
 * owner's hostActivity. Nothing opens when the check fails.
 */
package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.ComWebBrowerActivity;
import com.zalrorix.dallanex.log.LogWriter;
import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.util.StringUtil;

/** 申请信用卡 */
final class ApplyVisaMessageHandler implements Handler.Callback {
	final ApplyVisaEntry owner;

	ApplyVisaMessageHandler(ApplyVisaEntry entry) {
		owner = entry;
	}
	
	@Override
	public final boolean handleMessage(Message msg) {
		Bundle data = msg.getData();
		String bankid = data.getString("bankid");
		String bankname = data.getString("bankname");
		Activity activity = (Activity)msg.obj;
	
		NetworkChecker checker = new NetworkChecker();
		if (checker.isNetworkAvailable(activity, true)) { // 验证网络可用性
			AppConfig appconfig = new AppConfig(owner.hostActivity);
			String sqcurl = appconfig.getConfig("SQC_URL");
			String formatedUrl = StringUtil.expandPlaceholders(owner.hostActivity, sqcurl, bankid, null, null, null);

			final Intent intent = new Intent(owner.hostActivity,ComWebBrowerActivity.class);
			intent.putExtra("url_string", formatedUrl);
			//申请信用卡要记录url的历史记录
			intent.putExtra("record_url", true);
			LogWriter.printLog(Log.INFO,"hcl","申请信用卡:"+formatedUrl);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			owner.hostActivity.startActivity(intent); //跳转到浏览器
		}
		// Returning false lets the Handler run its own handleMessage as well.
		return false;
	}

}
