/*
 * Confirm button of the valid-date wheel dialog. It formats the activity's selectedYear and
 * selectedMonth, shows the result in dateView, stores it on the card data and through CardDao,
 * then closes the dialog.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;

import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.ui.util.DateUtil;

final class DateConfirmListener implements View.OnClickListener {
	final CardSettingClickListener outer;
	final CustomDialog dialog;
	DateConfirmListener(CardSettingClickListener outer, CustomDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		new StringBuffer().append(this.outer.activity.selectedMonth).append(
				"/");
		// The flag picks the form: true for the text shown on screen, false for the value written
		// to data and CardDao, which both get the same string.
		this.outer.activity.dateView.setText(DateUtil.formatMonthYear(
				this.outer.activity.selectedYear, this.outer.activity.selectedMonth, true));
		this.outer.activity.data.setValidDate(DateUtil.formatMonthYear(
				this.outer.activity.selectedYear, this.outer.activity.selectedMonth, false));
		CardDao.updateValidDate(this.outer.activity.cardId, DateUtil.formatMonthYear(
				this.outer.activity.selectedYear, this.outer.activity.selectedMonth, false));
		this.dialog.cancel();
	}
}
