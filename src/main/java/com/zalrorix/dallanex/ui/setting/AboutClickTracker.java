/*
 * Supplies fixed data-collection labels for clicks on the About page: every view reports the
 * setting module, the About page and the link element. The click itself runs no action, and
 * getContent returns null, so no extra content is attached.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class AboutClickTracker extends DataCollectViewClickListener{
	final AboutActivity activity;

	AboutClickTracker(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_SETTING;
	}

	@Override
	public final String getElementName(View view) {
		return DataCollectActionData.NAME_LINK;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_ABOUT;
	}

	@Override
	public final void onViewClicked(View view) {

	}

	@Override
	public final String getContent(View v,
			ContentBuilder collectContentBuilder) {
		return null;
	}
}
