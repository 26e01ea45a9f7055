/*
 * Message handler for the surround promotion page. Message code 1 calls refreshLocation(true).
 * Code 2 clears the pending search, sets PromoteIdleTimer.timedOut and shows the refresh time on
 * the list. Other codes are ignored.
 */
package com.zalrorix.dallanex;

import android.os.Handler;
import android.os.Message;

import com.zalrorix.dallanex.ui.surroundpromote.promotion.PromoteIdleTimer;

final class SurroundPromoteHandler extends Handler {

	private final SurroundPromoteActivity activity;

	SurroundPromoteHandler(SurroundPromoteActivity argActivity) {
		activity = argActivity;
	}

	@Override
	public void handleMessage(Message argMessage) {
		super.handleMessage(argMessage);
		switch (argMessage.what) {
		case 1:
			activity.refreshLocation(true);
			break;

		case 2:
			SurroundPromoteActivity.clearSearchPending();
			PromoteIdleTimer.timedOut = true;
			activity.listView.showRefreshTime(SurroundPromoteActivity.getRefreshTime(activity, true));
			break;
		}
	}
}
