package com.zalrorix.dallanex.ui.collection;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zalrorix.dallanex.DataCollectDialogClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class SmsConfirmListener  extends DataCollectDialogClickListener{

	final SmsShortcutHandler owner;
	
	final LinearLayout layout;
	
	final SharedPreferences prefs;
	
	SmsConfirmListener(SmsShortcutHandler owner, LinearLayout layout,SharedPreferences prefs){
		this.owner = owner;
		this.layout = layout;
		this.prefs = prefs;
	}
	
	@Override
	public final String getElementName() {
		return DataCollectActionData.NAME_DIALOG_YES;
	}

	

	@Override
	public final String getContent(ContentBuilder builder) {
		return null;
	}

	@Override
	public final void onDialogClicked(DialogInterface dialog, int which) {
		// The inflated layout must contain send_dlg_check.
		CheckBox checkbox = (CheckBox) layout
				.findViewById(R.id.send_dlg_check);

		// The checkbox is written every time, so an unchecked box turns the prompt back on. commit
		// finishes before sending.
		if (checkbox.isChecked()) {

			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("hide_msg_dlg", true);
			editor.commit();
		} else {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("hide_msg_dlg", false);
			editor.commit();
		}

		// Sends through the owner's listener, then frees the shared builder so later sends can
		// confirm again.
		if (owner.positiveListener != null)
			owner.positiveListener.onClick(dialog, which);

		SmsShortcutHandler.dialogBuilder = null;

	}

	@Override
	public final String getModuleName() {

		return DataCollectActionData.MODULE_SHORTCUT_BANK;
	}

	@Override
	public final String getPageName() {
		 
		return DataCollectActionData.PAGE_SHORTCUTS;
	}

}
