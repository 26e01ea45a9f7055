package com.zalrorix.dallanex;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.my.MyCollectActivity;
import com.zalrorix.dallanex.ui.navi.ComBankSetActivity;
import com.zalrorix.dallanex.ui.setting.DallanexSettingActivity;

/** Opens the page behind each row of MyActivity. */
final class ItemClickListener implements View.OnClickListener {
	final MyActivity activity;

	ItemClickListener(MyActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.param_oftenBank) {
			activity.startActivityForResult(new Intent(activity, ComBankSetActivity.class), 2);
		} else if (id == R.id.param_navitel) {
			activity.startActivityForResult(new Intent(activity, MessageActivity.class), 1);
		} else if (id == R.id.myalarm) {
			activity.startActivityForResult(new Intent(activity, RepayClockActivity.class), 5);
		} else if (id == R.id.param_update) {
			activity.openActivity(MyCollectActivity.class);
		} else if (id == R.id.param_appupdate) {
			activity.openActivity(DallanexSettingActivity.class);
		}
	}
}
