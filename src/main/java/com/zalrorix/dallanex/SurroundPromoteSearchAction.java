package com.zalrorix.dallanex;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.surroundpromote.SurroundProSearchActivity;

/**
 * Click opens the search screen and is logged under the search element name.
 */
final class SurroundPromoteSearchAction extends SurroundPromoteActionBase {

	SurroundPromoteSearchAction(final SurroundPromoteActivity activity) {
		super(activity);
	}

	/** 
	 * @see com.zalrorix.dallanex.SurroundPromoteActionBase#onViewClicked(android.view.View)
	 */
	@Override
	public void onViewClicked(View view) {
		final Intent intent = new Intent(activity, SurroundProSearchActivity.class);
        // NO_USER_ACTION keeps this launch from counting as user interaction for the current
        // activity's leave hint.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        activity.startActivity(intent);
	}

	/** 
	 * @see com.zalrorix.dallanex.SurroundPromoteActionBase#getElementName(android.view.View)
	 */
	@Override
	public String getElementName(View view) {
		return DataCollectActionData.NAME_SEARCH;
	}

	/** 
	 * @see com.zalrorix.dallanex.SurroundPromoteActionBase#getContent(android.view.View, com.zalrorix.dallanex.dataCollect.ContentBuilder)
	 */
	@Override
	public String getContent(View view, ContentBuilder builder) {
		// Returns an empty string, not null as the other filter actions do.
		return "";
	}
}
