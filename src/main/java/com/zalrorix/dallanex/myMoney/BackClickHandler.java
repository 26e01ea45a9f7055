package com.zalrorix.dallanex.myMoney;

import android.view.KeyEvent;
import android.view.View;

/**
 * The title bar's back button leaves the screen the way the back key does.
 */
final class BackClickHandler implements View.OnClickListener {
	final AccountRecordActivity activity;

	BackClickHandler(AccountRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
