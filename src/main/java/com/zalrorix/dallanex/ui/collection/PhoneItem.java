package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;
import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.navi.FavoriteActivity;

/** Phone banking: the banks with phone menus, then the chosen bank's menu. */
final class PhoneItem extends ServiceItem {
	PhoneItem(Activity activity) {
		super(activity, R.drawable.icon_service_tel, "电话银行");
	}

	@Override
	Intent target() {
		return new Intent(activity, FavoriteActivity.class).putExtra("type", "tel");
	}
}
