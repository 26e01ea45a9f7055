/*
 * Shows the login activity's dialog for any result code other than success; a success result does
 * nothing here.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;

import java.util.HashMap;

 final class LoginResultCallback implements UserInfoCallback{
	final DallanexLoginActivity activity;
    LoginResultCallback(DallanexLoginActivity activity){
    	this.activity = activity;
    }

	@Override
	public final boolean handleResult(int resultCode,
			HashMap<String, String> params, String taskType){
		int code = ResultCode.SUCC.getCode();
		if(resultCode != code){
			DallanexLoginActivity.showActivityDialog(activity);
		}
		
		// Always false, whatever the result.
		return false;
	}
}
