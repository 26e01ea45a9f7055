/*
 * Cancels the CustomDialog it was built with whenever the view it is attached to is clicked.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;

import com.zalrorix.dallanex.dialog.CustomDialog;

final class DialogCancelListener implements View.OnClickListener {
	final CustomDialog dialog;
	final CardEditRowClickListener parent;
	
	DialogCancelListener(CardEditRowClickListener parent, CustomDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
