/*
 * Handles clicks inside the help screen's exit dialog and reports them through the data-collection
 * base class. The yes button sends the user to the home screen and then dismisses the dialog,
 * while the no button cancels it. Page, module and element names are fixed constants, and any view
 * other than yesButton is reported as the no element.
 */
package com.zalrorix.dallanex.ui.help;

import android.view.View;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class DialogCallback extends DataCollectViewClickListener {

	final HelpAct activity;

	DialogCallback(HelpAct activity) {
		this.activity = activity;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_HELP1;
	}

	@Override
	public final String getContent(View v,
			ContentBuilder builder) {
		// Adds a single diag entry with fixed text, and the builder's string form becomes the
		// reported content.
		builder.appendContent("diag", "退出银信宝");
		return builder.toString();
	}

	@Override
	public final void onViewClicked(View v) {
		if (v == this.activity.yesButton) {
			this.activity.goHome();
			this.activity.exitDialog.dismiss();
		} else if (v == this.activity.noButton) {
			this.activity.exitDialog.cancel();
		}
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_HOME;
	}

	@Override
	public final String getElementName(View v) {
		if (v == this.activity.yesButton) {
			return DataCollectActionData.NAME_DIALOG_YES;
		}

		return DataCollectActionData.NAME_DIALOG_NO;
	}
}
