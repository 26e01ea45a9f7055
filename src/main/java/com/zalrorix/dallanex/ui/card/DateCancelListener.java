/*
 * Cancel button of the valid-date dialog. It only cancels the dialog, leaving selectedYear and
 * selectedMonth as the wheels last set them.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;

import com.zalrorix.dallanex.dialog.CustomDialog;

final class DateCancelListener implements View.OnClickListener {
	final CardSettingClickListener outer;
	final CustomDialog dialog;
	DateCancelListener(CardSettingClickListener outer, CustomDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.cancel();
	}
}
