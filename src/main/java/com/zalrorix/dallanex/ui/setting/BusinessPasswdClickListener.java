package com.zalrorix.dallanex.ui.setting;

import android.view.View;

import com.zalrorix.dallanex.R;

/**
 * DallanexBusinessPasswdActivity
 * 
 */
final class BusinessPasswdClickListener implements View.OnClickListener {
	@Override
	public void onClick(View view) {

		// Back closes the activity, check-ok hands off to savePasswd, and other views are
		// ignored.
		switch (view.getId()) {

		case R.id.ret_ball: {
			activity.finish();
		}
			break;
		case R.id.pay_pwd_info_check_ok: {
			DallanexBusinessPasswdActivity.savePasswd(activity);
		}
			break;

		default:

			break;
		}
	}

	BusinessPasswdClickListener(DallanexBusinessPasswdActivity activity) {
		this.activity = activity;
	}

	final DallanexBusinessPasswdActivity activity;
}
