package com.zalrorix.dallanex;

import com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback;

/**
 * Has no effect on execute(); any state change must come from other code.
 */
final class SurroundPromoteEmptyCallback implements PromoteCallback {
	final SurroundPromoteActivity activity;
	
	SurroundPromoteEmptyCallback(SurroundPromoteActivity activity) {
		this.activity = activity;
	}

	/** 
	 * @see com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback#execute()
	 */
	@Override
	public void execute() {

	}
}
