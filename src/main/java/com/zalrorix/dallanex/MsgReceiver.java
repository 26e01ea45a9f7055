package com.zalrorix.dallanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/** Keeps YxbFirstTabActivity's message, promotion, hint and sign-in state current. */
final class MsgReceiver extends BroadcastReceiver {
	final YxbFirstTabActivity activity;

	MsgReceiver(YxbFirstTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("promote_collect".equals(action) || "collect".equals(action) || "cancle".equals(action)) {
			YxbFirstTabActivity.showPromotion(activity);
		} else if ("show_handle".equals(action)) {
			activity.handleView.setVisibility(View.VISIBLE);
		} else if ("login_success".equals(action) || "userlogin_success".equals(action)) {
			activity.loggedIn = true;
		} else {
			activity.refreshSummary();
		}
	}
}
