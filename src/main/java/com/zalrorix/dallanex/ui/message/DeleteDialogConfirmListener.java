package com.zalrorix.dallanex.ui.message;

import android.view.View;

import com.zalrorix.dallanex.dialog.CustomDialog;

final class DeleteDialogConfirmListener implements View.OnClickListener {
	final BankLongPressListener outer;
	final CustomDialog dialog;

	DeleteDialogConfirmListener(BankLongPressListener context, CustomDialog customDialog)
	{
		outer = context;
		dialog = customDialog;
	}

	public final void onClick(View view)
	{	
		
		// These fields must be set before execute, because the task reads them on a background
		// thread. The string argument is ignored.
		outer.outer.selectedBankId = outer.bankId;
		outer.outer.pendingBankIds = outer.outer.queryDao.getUrlsByBankId(outer.bankId);
		RefreshMessageTask refreshTask = new RefreshMessageTask(outer.outer,(byte) 0);
		refreshTask.execute(new String[]{""});
		dialog.dismiss();
	}

}
