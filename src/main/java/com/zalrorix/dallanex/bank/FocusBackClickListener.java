/*
 * Back button handler for the featured bank grid. It closes that screen with the same slide
 * animation as the back key, and reports the module, page and element names to
 * DataCollectViewClickListener for click logging.
 */
package com.zalrorix.dallanex.bank;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class FocusBackClickListener extends DataCollectViewClickListener {
	final FocusBankSelectActivity activity;

	FocusBackClickListener(FocusBankSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_BANK_NAVI;
	}

	@Override
	public final String getContent(View v, ContentBuilder builder) {
		// No extra content is recorded for this click.
		return null;
	}

	@Override
	public final void onViewClicked(View v) {
		activity.finish();
		// This is called right after finish so the closing transition uses these animations
		// instead of the default ones.
		activity.overridePendingTransition(R.anim.jump_activity_imm_hide_left,
				R.anim.jump_activity_out_hide_right);
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_SERVICE;
	}

	@Override
	public final String getElementName(View v) {
		return DataCollectActionData.NAME_BACK;
	}
}
