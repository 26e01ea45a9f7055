package com.zalrorix.dallanex;

import com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback;

final class SurroundPromoteDelayedCallback implements PromoteCallback {
	final SurroundPromoteActivity activity;
	
	SurroundPromoteDelayedCallback(SurroundPromoteActivity activity) {
		this.activity = activity;
	}

	/** 
	 * @see com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback#execute()
	 */
	@Override
	public void execute() {
		// Posts message 2 to refreshHandler after 1100 ms; any earlier message 2 is not removed.
		activity.refreshHandler.sendEmptyMessageDelayed(2, 1100L);
	}
}
