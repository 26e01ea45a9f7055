/*
 * Handler callback that closes a chain of screens in one step. It finishes the Activity carried in
 * msg.obj, the activity given at construction, and RepayClockActivity's activity field when that
 * field is set.
 */
package com.zalrorix.dallanex;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

final class FinishHandler implements Handler.Callback
{
	final RepayClockActivity repayActivity;
	final Activity activity;
	
	FinishHandler(final RepayClockActivity repayActivity, final Activity activity)
	{
		this.repayActivity=repayActivity;
		this.activity=activity;
	}
	
	@Override
	public final boolean handleMessage(final Message msg)
	{
		final Activity appActivity = (Activity) msg.obj;
		appActivity.finish();
		activity.finish();
		// The field can be null, so it is checked before finish is called.
		if(null != repayActivity.activity)
		{
			repayActivity.activity.finish();
		}
		return false;
	}

}
