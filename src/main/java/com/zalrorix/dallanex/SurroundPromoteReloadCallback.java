package com.zalrorix.dallanex;

import com.zalrorix.dallanex.ui.surroundpromote.PanelCallback;

/**
 * Forwards the panel callback to reloadPromoteData with no further checks.
 */
final class SurroundPromoteReloadCallback implements PanelCallback {
	final SurroundPromoteActivity activity;
	
	SurroundPromoteReloadCallback(SurroundPromoteActivity activity) {
		this.activity = activity;
	}

	/** 
	 * @see com.zalrorix.dallanex.ui.surroundpromote.PanelCallback#execute()
	 */
	@Override
	public void execute() {
		SurroundPromoteActivity.requestRefresh(activity, false);
	}
}
