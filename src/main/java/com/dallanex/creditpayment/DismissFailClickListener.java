/*
 * Forwards a click on any button of a dialog to the host view's dismissAndFail, passing that
 * dialog.
 */
package com.dallanex.creditpayment;

import android.content.DialogInterface;

class DismissFailClickListener implements DialogInterface.OnClickListener{

	final CreditCardView host;
	DismissFailClickListener(CreditCardView host){
		this.host = host;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The which argument is ignored, so every button takes this same path.
		host.dismissAndFail(dialog);
	}

}
