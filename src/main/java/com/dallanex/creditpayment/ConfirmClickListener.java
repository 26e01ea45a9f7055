/*
 * Dialog button listener that only dismisses its dialog; AppUtils.showAlert uses it for the single
 * button.
 */
package com.dallanex.creditpayment;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}
