/*
 * Dialog button listener that only dismisses its dialog; AppUtils uses it for the cancel button.
 */
package com.dallanex.creditpayment;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}
