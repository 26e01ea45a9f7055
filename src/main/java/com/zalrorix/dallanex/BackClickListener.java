package com.zalrorix.dallanex;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final MyActivity activity;

	BackClickListener(MyActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
