package com.zalrorix.dallanex;

import com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback;

final class SurroundPromoteCloseCallback implements PromoteCallback {
	final SurroundPromoteActivity activity;
	
	SurroundPromoteCloseCallback(SurroundPromoteActivity activity) {
		this.activity = activity;
	}

	/** 
	 * @see com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback#execute()
	 */
	@Override
	public void execute() {
		// Closes the promote screen; nothing else is reset here.
		activity.finish();
	}	
}
