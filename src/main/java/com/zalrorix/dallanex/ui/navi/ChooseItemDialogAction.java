package com.zalrorix.dallanex.ui.navi;

import android.content.DialogInterface;

import com.zalrorix.dallanex.DataCollectDialogClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import org.zalrorix.framework.util.AndroidUtil;

import java.util.ArrayList;

/**
 * List-dialog handler that sends smsContent to the tapped number.
 */
final class ChooseItemDialogAction
		extends
			DataCollectDialogClickListener {
	final ArrayList choices;
	final SendSMSActivity activity;

	ChooseItemDialogAction(SendSMSActivity activity, ArrayList arrayList) {
		this.activity = activity;
		this.choices = arrayList;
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
		return DataCollectActionData.NAME_MENU_ITEM;
	}

	@Override
	public String getContent(ContentBuilder cb) {
		cb.appendContent("diag",
				this.activity.getString(R.string.confirm_send_smsdata));
		return cb.toString();
	}

	@Override
	public void onDialogClicked(DialogInterface dialog, int which) {
		// One timestamp is shared by the send and its saved record.
		Long now = System.currentTimeMillis();
		// which is the tapped position. choices must hold Strings in the same order the dialog
		// lists them.
		boolean success = AndroidUtil.sendSmsWithExtras(this.activity,
				(String) this.choices.get(which), this.activity.smsContent.toString(),
				now, this.activity.bankId);
		this.activity.saveSmsRecord(success, (String) this.choices.get(which), now);
	}

}
