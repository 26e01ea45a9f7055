package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;

/** The SMS-bank cell; key names the shortcut group it stands for. */
final class ShortcutSmsItem extends ServiceItem {
	final String key;

	ShortcutSmsItem(Activity activity, String key) {
		super(activity);
		this.key = key;
	}
}
