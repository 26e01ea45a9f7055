package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;
import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ui.help.HelpAct;

/** The app's help pages. */
final class HelpItem extends ServiceItem {
	HelpItem(Activity activity) {
		super(activity, R.drawable.helpico, "帮助中心");
	}

	@Override
	Intent target() {
		return new Intent(activity, HelpAct.class);
	}
}
