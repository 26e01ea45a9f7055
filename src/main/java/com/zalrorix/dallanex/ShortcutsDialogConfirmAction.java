/*
 * Confirm button of a shortcuts-page dialog: a click writes false to the first_in_combankservice
 * preference, then dismisses the WaitDialog given to the constructor, and data collection records
 * a fixed content string.
 */
package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dialog.WaitDialog;

final class ShortcutsDialogConfirmAction extends ShortcutsActionBase {
	
	private final WaitDialog dialog;

	ShortcutsDialogConfirmAction(ShortcutsActivity argActivity, WaitDialog dialog) {
		super(argActivity);
		this.dialog = dialog;
	}

	@Override
	public String getElementName(View argView) {
		return DataCollectActionData.NAME_I_KONW;
	}

	@Override
	public void onViewClicked(View argView) {
		// This is the same key ShortcutsDismissListener writes, so the flag ends up false whether
		// the dialog closes through this button or by another route.
		PreferencesManager.putBoolean("first_in_combankservice", false);
		dialog.dismiss();
	}

	@Override
	public String getContent(View argView, ContentBuilder argBuilder) {
		return argBuilder.appendContent("content", "弹出提示框后点击我知道了按钮").toString();
	}
}
