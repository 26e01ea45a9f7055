/*
 * Dialog dismiss listener that writes false to the first_in_combankservice preference each time
 * its dialog closes, whatever closed it.
 */
package com.zalrorix.dallanex;

import android.content.DialogInterface;

final class ShortcutsDismissListener implements DialogInterface.OnDismissListener {

	final ShortcutsActivity activity;

	ShortcutsDismissListener(ShortcutsActivity argActivity) {
		activity = argActivity;
	}

	@Override
	public void onDismiss(DialogInterface argDialog) {
		PreferencesManager.putBoolean("first_in_combankservice", false);
	}
}
