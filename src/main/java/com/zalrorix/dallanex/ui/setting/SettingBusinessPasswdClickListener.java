/*
 * Handles clicks on the business password settings page. Only ret_ball does anything, finishing
 * the activity with no custom transition; all other ids are ignored.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;

import com.zalrorix.dallanex.R;

/**
 * DallanexSettingBusinessPasswdActivity
 * 
 */
final class SettingBusinessPasswdClickListener implements View.OnClickListener {
	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.ret_ball: {
			activity.finish();
		}
			break;

		default:

			break;
		}
	}

	SettingBusinessPasswdClickListener(DallanexSettingBusinessPasswdActivity activity) {
		this.activity = activity;
	}

	final DallanexSettingBusinessPasswdActivity activity;
}
