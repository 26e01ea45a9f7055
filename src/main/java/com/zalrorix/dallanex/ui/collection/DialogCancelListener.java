package com.zalrorix.dallanex.ui.collection;

import android.content.DialogInterface;

final class DialogCancelListener implements android.content.DialogInterface.OnCancelListener  {

	final SmsShortcutHandler owner;
	
	DialogCancelListener(SmsShortcutHandler owner){
		this.owner = owner;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancelling the dialog also frees the shared builder, so later sends can open a
		// confirmation again.
		SmsShortcutHandler.dialogBuilder = null;
		
	}
}
