/*
 * Handles the bank picked on the personal-loan select page. It fills the loan_url config template
 * with the bankid from the message bundle and opens the result in ComWebBrowerActivity from the
 * owner's hostActivity. Unlike the credit-card handler, it runs no network check and sets no
 * record_url extra. It returns false so the Handler's own handleMessage also runs.
 */
package com.zalrorix.dallanex.ui.collection;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.ComWebBrowerActivity;
import com.zalrorix.dallanex.log.LogWriter;
import org.zalrorix.framework.util.StringUtil;

/** 个人贷款 */
final class PersonalLoanMessageHandler implements Handler.Callback {
	final PersonalLoanEntry owner;

	PersonalLoanMessageHandler(PersonalLoanEntry entry) {
		owner = entry;
	}
	
	@Override
	public final boolean handleMessage(Message msg) {
		Bundle data = msg.getData();
		String bankid = data.getString("bankid");
		String bankname = data.getString("bankname");
		Object activity = msg.obj;
		
		AppConfig appconfig = new AppConfig(owner.hostActivity);
		String pxurl = appconfig.getConfig("loan_url");
		String formatedUrl = StringUtil.expandPlaceholders(owner.hostActivity, pxurl, bankid, null, null, null);

		final Intent intent = new Intent(owner.hostActivity,ComWebBrowerActivity.class);
		intent.putExtra("url_string", formatedUrl);
		LogWriter.printLog(Log.INFO,"hcl","个人贷款:"+formatedUrl);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		owner.hostActivity.startActivity(intent); //跳转到浏览器
		return false;
	}

}
