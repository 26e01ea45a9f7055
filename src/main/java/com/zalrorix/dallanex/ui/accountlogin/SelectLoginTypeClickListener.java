/*
 * Routes taps on DallanexSelectLoginTypeActivity. Back returns to login. The mobile option picks
 * its next step from the string userType. The option layout restarts the third-party login chosen
 * by the integer lastType.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;
import android.view.View;
import com.zalrorix.dallanex.R;

/**
 * DallanexSelectLoginTypeActivity 点击效果监听类
 */
final class SelectLoginTypeClickListener implements View.OnClickListener {

	final DallanexSelectLoginTypeActivity activity;
	
	SelectLoginTypeClickListener(DallanexSelectLoginTypeActivity loginType) {
		super();
		activity = loginType;
	}

	public final void onClick(View v) {
		if (v == activity.backLayout) {
			activity.returnToLogin();
		} else if (v == activity.mobileLayout) {
			// userType "1" goes to phone-number entry, "3" goes to nickname entry with arg passed
			// as mobile_number, and "2" starts quick login; any other value does nothing.
			if (activity.userType.equals("1")) { //走手机号验证登录
				Intent intent=activity.getIntent();
				intent.setClass(activity, DallanexInputPhoneNumActivity.class);
				intent.putExtra("user_type",activity.userType);
				intent.putExtra("nickname", activity.nickname);
				// addFlags keeps whatever flags the reused incoming intent already had and adds
				// CLEAR_TOP to them.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				activity.finish();
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else if (activity.userType.equals("3")) { //走昵称验证登录
				Intent intent = activity.getIntent();
				intent.setClass(activity, DallanexTempLoginNameActivity.class);
				intent.putExtra("mobile_number", activity.arg);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				activity.finish();
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else if (activity.userType.equals("2")) {
				DallanexSelectLoginTypeActivity.startQuickLogin(activity);
			}
		} else if(v == activity.optionLayout){
		 	// Here lastType is an int: 1, 2 and 3 start QQ, Weibo and Sina Weibo login, and any
		 	// other value is ignored.
		 	if (activity.lastType==1) {
		 		DallanexSelectLoginTypeActivity.startQqLogin(activity);
			}else if(activity.lastType == 2){
				DallanexSelectLoginTypeActivity.startWeiboLogin(activity);
			}else if(activity.lastType == 3){
				DallanexSelectLoginTypeActivity.startSinaWeiboLogin(activity);
			}
		}
		
	}
	
}
