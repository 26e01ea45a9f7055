package com.zalrorix.dallanex.ui.surroundpromote;

import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/** Browsing picture action */
final class BrowsePicClickAction extends PromoteDetailBaseAction {

	/**
	 * Create browsing picture action
	 * 
	 * @param activity
	 *            activity
	 */
	BrowsePicClickAction(PromoteDetailActivity activity) {
		super(activity);
	}

	/** Content for data collection. */
	@Override
	public final String getContent(View v, ContentBuilder builder) {
		return builder
				.appendContent(
						"content",
						activity.getString(R.string.picture_detail_first)
								+ activity.nameView.getText().toString()
								+ activity
										.getString(R.string.picture_detail_last))
				.toString();
	}

	/** Browse photo */
	@Override
	public final void onViewClicked(View v) {
		PromoteDetailActivity.showLargeImage(activity);
	}

	/** The name of the action. */
	@Override
	public final String getElementName(View view) {
		return DataCollectActionData.NAME_BROWSE_PIC;
	}

}
