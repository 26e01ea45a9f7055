/*
 * Ends the payment flow through the host CreditCardView when the back key reaches a dialog;
 * returns false, so the key event is not consumed.
 */
package com.dallanex.creditpayment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CancelKeyListener implements DialogInterface.OnKeyListener {

	final CreditCardView host;
	CancelKeyListener(CreditCardView host){
		this.host = host;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			host.dismissAndFail(dialog);
		}
		return false;
	} 
}
