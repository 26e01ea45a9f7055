package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;
import android.content.Intent;

import com.zalrorix.dallanex.R;

/** Opens the phone's dialer. */
final class CallItem extends ServiceItem {
	CallItem(Activity activity) {
		super(activity, R.drawable.card_detail_call, "拨号");
	}

	@Override
	Intent target() {
		return new Intent(Intent.ACTION_DIAL);
	}
}
