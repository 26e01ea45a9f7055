package com.zalrorix.dallanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;

/**
 * Switches YxbTabActivity's tab when another screen asks for one ("tab_tag_..."), marks the "more"
 * tab when there is news for it, and sends the activation request on "send".
 */
final class TabReceiver extends BroadcastReceiver {
	final YxbTabActivity activity;

	TabReceiver(YxbTabActivity activity) {
		this.activity = activity;
	}

	private void check(int id) {
		((RadioButton) activity.findViewById(id)).setChecked(true);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("tab_tag_home".equals(action)) {
			check(R.id.radio_button0);
		} else if ("tab_tag_surround".equals(action)) {
			check(R.id.radio_button1);
		} else if ("tab_tag_search".equals(action)) {
			check(R.id.radio_button2);
		} else if ("tab_tag_service".equals(action)) {
			check(R.id.radio_button3);
		} else if ("tab_tag_setting".equals(action)) {
			check(R.id.radio_button4);
		} else if ("get_bbsmsg".equals(action) || "show_appupdate_new".equals(action)) {
			activity.prefs.edit().putBoolean("show_more_new", true).commit();
			activity.moreTabButton.setCompoundDrawablesWithIntrinsicBounds(null,
					activity.getResources().getDrawable(R.drawable.index_tab_5_new), null, null);
		} else if ("send".equals(action)) {
			activity.sendActivation();
		}
	}
}
