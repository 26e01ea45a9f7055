package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;
import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.navi.FavoriteActivity;

/** SMS banking: the banks with SMS commands, then the chosen bank's commands. */
final class SmsItem extends ServiceItem {
	SmsItem(Activity activity) {
		super(activity, R.drawable.icon_service_sms, "短信银行");
	}

	@Override
	Intent target() {
		return new Intent(activity, FavoriteActivity.class).putExtra("type", "sms");
	}
}
