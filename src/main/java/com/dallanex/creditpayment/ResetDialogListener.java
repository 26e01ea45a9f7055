/*
 * Dialog listener that clears the host's chosen bank id and shows the bank placeholder, whichever
 * dialog button was pressed.
 */
package com.dallanex.creditpayment;

import android.content.DialogInterface;

/**
 * 重新输入卡号事件监听
 * 
 */
class ResetDialogListener implements DialogInterface.OnClickListener {
	// 所在的宿主类
	final CreditCardView host;

	ResetDialogListener(CreditCardView host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		host.bankId = "";
		host.showBankPlaceholder();
	}
}
