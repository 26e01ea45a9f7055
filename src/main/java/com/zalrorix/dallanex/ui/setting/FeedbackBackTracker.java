/*
 * Handles the back button on the feedback page. It reports the setting module, the feedback page
 * and the back element for data collection, then closes the page; getContent returns null, so no
 * extra content is attached.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class FeedbackBackTracker extends DataCollectViewClickListener{
	final FeedbackActivity activity;

	FeedbackBackTracker(FeedbackActivity activity){
		this.activity = activity;
	}
	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_SETTING;
	}

	@Override
	public final String getElementName(View view) {
		return DataCollectActionData.NAME_BACK;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_FEEDBACK;
	}
	@Override
	public final void onViewClicked(View view) {
		// Hides the keyboard with the input field's window token while the window still exists,
		// before finish closes the page.
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.contentInput.getWindowToken(), 0);
		activity.finish();
	}
	@Override
	public final String getContent(View v,
			ContentBuilder collectContentBuilder) {
		return null;
	}
}
