/*
 * Handler callback that starts the load-settings flow. It takes an Activity from msg.obj and the
 * bank id and name from the message's Bundle under "bankid" and "bankname". It passes them, with
 * the stored RepayClockActivity, to openLoadSettings.
 */
package com.zalrorix.dallanex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class BankInfoHandler implements Handler.Callback
{
	final RepayClockActivity activity;
	
	BankInfoHandler(final RepayClockActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public final boolean handleMessage(Message msg) 
	{
		final Activity activity = (Activity)msg.obj;
		final Bundle bundle = msg.getData();
		final String bankId = bundle.getString("bankid");
		final String bankName = bundle.getString("bankname");
		RepayClockActivity.openLoadSettings(this.activity, activity, bankId, bankName);
	    // Returning false means the Handler's own handleMessage also runs for this message.
	    return false;
	}
}
