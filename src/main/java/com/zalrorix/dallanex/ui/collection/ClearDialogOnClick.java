package com.zalrorix.dallanex.ui.collection;

import android.content.DialogInterface;

final class ClearDialogOnClick implements DialogInterface.OnClickListener{

	final SmsShortcutHandler owner;
	
	ClearDialogOnClick( SmsShortcutHandler owner ){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Frees the shared builder so a later send can open a new confirmation.
		SmsShortcutHandler.dialogBuilder = null;
	}
}
