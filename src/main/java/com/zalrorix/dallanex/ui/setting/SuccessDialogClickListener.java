/*
 * Confirm button of the success dialog built by InputCodeSuccessReceiver. A click only dismisses
 * the dialog it was given.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;

import com.zalrorix.dallanex.dialog.CustomDialog;

final class SuccessDialogClickListener implements View.OnClickListener {
	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
	
	SuccessDialogClickListener(InputCodeSuccessReceiver owner,CustomDialog dialog){
		this.owner = owner;
		this.dialog = dialog;
	}
	final InputCodeSuccessReceiver owner;
	final CustomDialog dialog;
}
