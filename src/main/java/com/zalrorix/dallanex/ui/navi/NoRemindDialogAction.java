package com.zalrorix.dallanex.ui.navi;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zalrorix.dallanex.DataCollectDialogClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Confirm-dialog button that saves the "hide_msg_dlg" choice, then forwards the same click to
 * sendConfirmListener.
 */
final class NoRemindDialogAction
		extends
			DataCollectDialogClickListener {
	final LinearLayout layout;
	CheckBox checkBox;
	final SharedPreferences prefs;
	final SendSMSActivity activity;

	NoRemindDialogAction(SendSMSActivity activity, LinearLayout layout,
			SharedPreferences prf) {
		this.activity = activity;
		this.layout = layout;
		this.prefs = prf;
		this.checkBox = (CheckBox) this.layout
				.findViewById(R.id.noalertcheckbox_sendsms);
	}

	@Override
	public String getModuleName() {
		return DataCollectActionData.MODULE_SMS_BANK;
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_SEND_SMS;
	}

	@Override
	public String getElementName() {
		if (this.checkBox.isChecked()) {
			return DataCollectActionData.NAME_DIALOG_YES;
		} else {
			return DataCollectActionData.NAME_DIALOG_NO;
		}
	}

	@Override
	public String getContent(ContentBuilder cb) {
		cb.appendContent("diag", "以后不再弹框");
		return null;
	}

	@Override
	public void onDialogClicked(DialogInterface dialog, int which) {
		// Both branches write the flag, so unchecking clears an earlier "don't show again".
		if (((CheckBox) this.layout
				.findViewById(R.id.noalertcheckbox_sendsms)).isChecked()) {
			/* 设置"以后不再弹框" */
			SharedPreferences.Editor editor = this.prefs.edit();
			editor.putBoolean("hide_msg_dlg", true);
			// commit writes synchronously, so the flag is stored before the send listener runs.
			editor.commit();
		} else {
			/* 取消"以后不再弹框" */
			SharedPreferences.Editor editor = this.prefs.edit();
			editor.putBoolean("hide_msg_dlg", false);
			editor.commit();
		}
		// With no send listener, the preference is still saved and nothing is sent.
		if (this.activity.sendConfirmListener != null) {
			this.activity.sendConfirmListener.onClick(dialog, which);
		}
	}

}
