/*
 * Broadcast receiver for the surround promotion page with two paths. A login_success broadcast
 * whose entry_from extra names SurroundPromoteActivity opens MyCollectActivity, and any other
 * login_success does nothing. Any other action, or a null intent, resets the page to its loading
 * state and reloads from page "0".
 */
package com.zalrorix.dallanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.my.MyCollectActivity;
import org.zalrorix.framework.util.StringUtil;

final class SurroundPromoteLoginReceiver extends BroadcastReceiver {

	final SurroundPromoteActivity activity;

	SurroundPromoteLoginReceiver(SurroundPromoteActivity argActivity) {
		activity = argActivity;
	}

	@Override
	public void onReceive(Context argContext, Intent argIntent) {
		if (argIntent != null && argIntent.getAction().equals("login_success")) {
			final String from = argIntent.getExtras().getString("entry_from");
			// The check is on the class name that SurroundPromoteLoginClickListener puts in
			// entry_from, so logins started from other pages do not open the collection screen
			// here.
			if (StringUtil.isNotEmpty(from) && from.equals(SurroundPromoteActivity.class.getName())) {
				final Intent collectIntent = new Intent(activity, MyCollectActivity.class);
				collectIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				activity.startActivity(collectIntent);
			}
		} else {
			activity.emptyLayout.setVisibility(View.GONE);
			SurroundPromoteActivity.loadingBar.setVisibility(View.VISIBLE);
			activity.loadingLayout.setVisibility(View.VISIBLE);
			activity.loadingText.setText(activity.getString(R.string.loading_hint));
			activity.listView.setVisibility(View.GONE);
			// The views are switched before loadPage, so the loading bar and hint are visible
			// while page "0" is fetched.
			activity.loadPage("0");
		}
	}
}
