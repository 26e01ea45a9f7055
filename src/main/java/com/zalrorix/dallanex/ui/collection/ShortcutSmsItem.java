package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;
import android.content.Intent;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.ShortcutsActivity;

/** The SMS-bank cell; key names the shortcut group it stands for. It opens the saved shortcuts. */
final class ShortcutSmsItem extends ServiceItem {
	final String key;

	ShortcutSmsItem(Activity activity, String key) {
		super(activity, R.drawable.icon_service_sms, "快捷短信");
		this.key = key;
	}

	@Override
	Intent target() {
		return new Intent(activity, ShortcutsActivity.class);
	}
}
