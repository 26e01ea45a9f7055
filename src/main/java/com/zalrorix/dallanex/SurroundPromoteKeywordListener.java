package com.zalrorix.dallanex;

import com.zalrorix.dallanex.ui.surroundpromote.promotion.SelectCallback;

/**
 * Only records the selected value in rangeText; no reload is triggered here.
 */
final class SurroundPromoteKeywordListener implements SelectCallback {
	final SurroundPromoteActivity activity;
	
	SurroundPromoteKeywordListener(SurroundPromoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(String value) {
		activity.rangeText = value;
	}
}
