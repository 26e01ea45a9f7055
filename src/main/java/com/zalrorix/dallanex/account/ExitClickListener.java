/*
 * Click handler for the bind screen's exit control. It closes the activity and reports NAME_EXIT
 * as the element name to the data-collecting base class.
 */
package com.zalrorix.dallanex.account;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class ExitClickListener extends BindMobileNumberCollector {
	ExitClickListener(BindMobileNumberActivity activity) {
		super(activity);
	}

	@Override
	public final void onViewClicked(View view) {
		activity.finish();
	}

	@Override
	public final String getElementName(View id) {
		return DataCollectActionData.NAME_EXIT;
	}
}
