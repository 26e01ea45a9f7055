package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.ShortcutsActivity;

/** The header's shortcut button opens the list of bank-service shortcuts. */
final class ShortcutClickListener implements View.OnClickListener {
	final Activity activity;

	ShortcutClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.startActivity(new Intent(activity, ShortcutsActivity.class));
	}
}
