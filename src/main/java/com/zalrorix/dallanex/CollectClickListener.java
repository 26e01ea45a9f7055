package com.zalrorix.dallanex;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.my.MyCollectActivity;

/** The collection row: a signed-in user sees the collection, others are asked to sign in. */
final class CollectClickListener implements View.OnClickListener {
	final YxbFirstTabActivity activity;

	CollectClickListener(YxbFirstTabActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.loggedIn) {
			activity.startActivity(new Intent(activity, MyCollectActivity.class));
		} else {
			YxbFirstTabActivity.showLoginBeforeCollectDialog(activity);
		}
	}
}
