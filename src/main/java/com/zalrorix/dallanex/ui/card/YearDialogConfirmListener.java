package com.zalrorix.dallanex.ui.card;

import android.view.View;

import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.ui.util.DateUtil;

final class YearDialogConfirmListener implements View.OnClickListener {
	final CustomDialog dialog;
	final CardEditRowClickListener parent;
	
	YearDialogConfirmListener(CardEditRowClickListener parent, CustomDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// The same year and month are formatted twice; only the last argument differs, true for
		// the valid date label and false for the card's stored valid date.
		parent.activity.validDateValue.setText(DateUtil.formatMonthYear(parent.activity.selectedYear,parent.activity.selectedMonth,true));
		parent.activity.card.setValidDate(DateUtil.formatMonthYear(parent.activity.selectedYear,parent.activity.selectedMonth,false));
		// Both views are updated before the dialog closes.
		dialog.cancel();
	}
}
