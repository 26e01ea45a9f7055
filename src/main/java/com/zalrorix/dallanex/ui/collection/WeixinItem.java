package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;
import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.navi.FavoriteActivity;

/** WeChat and web banking: the banks with web entries, then the chosen bank's entries. */
final class WeixinItem extends ServiceItem {
	WeixinItem(Activity activity) {
		super(activity, R.drawable.icon_service_web, "微信银行");
	}

	@Override
	Intent target() {
		return new Intent(activity, FavoriteActivity.class).putExtra("type", "website");
	}
}
