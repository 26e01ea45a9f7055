/*
 * Routes taps on DallanexSelectLandActivity by comparing the clicked view with the activity's
 * layout fields. Back opens the forgot-password flow. The first option goes to phone-number
 * password recovery, carrying the nickname and the is_from_sel_land marker. The second option
 * restarts the third-party login named by lastType.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;
import android.view.View;
import com.zalrorix.dallanex.R;

/**
 * 点击事件监听类
 */
final class SelectLandClickListener implements View.OnClickListener {

	final DallanexSelectLandActivity activity;
	
	SelectLandClickListener(DallanexSelectLandActivity selectLand) {
		super();
		activity = selectLand;
	}

	public final void onClick(View v) {
		if (v == activity.backLayout) {
			activity.openForgetPassword();
		} else if(v == activity.firstOptionLayout){
			Intent intent=activity.getIntent();
			// A fresh intent is built when the activity has none, so the extras below always have
			// an intent to ride on.
			if (intent==null) {
				intent=new Intent();
			}
			intent.setClass(activity, DallanexFindPwdInputPhoneActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("nickname", activity.nickname);
			intent.putExtra("is_from_sel_land", true);
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}else if(v == activity.secondOptionLayout){
			// lastType is compared as a string: "1" starts QQ login, "2" starts Weibo login and
			// "3" starts Sina Weibo login; any other value makes the tap do nothing.
			if (activity.lastType.equals("1")) {
				DallanexSelectLandActivity.startQqLogin(activity);
			}else if(activity.lastType.equals("2")){
				DallanexSelectLandActivity.startWeiboLogin(activity);
			}else if(activity.lastType.equals("3")){
				DallanexSelectLandActivity.startSinaWeiboLogin(activity);
			}
		}
	}
	
}
