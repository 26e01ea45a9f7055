package com.zalrorix.dallanex.ui.navi;

import android.view.View;
import android.widget.TextView;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Switch that flips the MSGENCRYPTION preference and swaps the icon to match.
 */
final class EncryptToggleAction
		extends
			DataCollectViewClickListener {
	final SendSMSActivity activity;

	EncryptToggleAction(SendSMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_SEND_SMS;
	}

	@Override
	public String getContent(View view, ContentBuilder cb) {
		cb.appendContent("bank", this.activity.bankName);
		cb.appendContent("id", this.activity.bankCode);
		// The clicked view must contain msg_encryption, or this throws.
		TextView encryTextView = (TextView) view.findViewById(R.id.msg_encryption);
		cb.appendContent("encry", encryTextView.getText().toString());
		return cb.toString();
	}

	@Override
	public String getModuleName() {
		return DataCollectActionData.MODULE_SMS_BANK;
	}

	@Override
	public String getElementName(View view) {
		// Reports the stored state: NAME_CANCEL while encryption is on, NAME_OK while off.
		boolean state = PreferencesManager.getBoolean("MSGENCRYPTION", false);
		if (state) {
			return DataCollectActionData.NAME_CANCEL;
		} else {
			return DataCollectActionData.NAME_OK;
		}
	}

	@Override
	public void onViewClicked(View view) {
		// An unset key counts as off, so the first tap turns encryption on.
		boolean state = PreferencesManager.getBoolean("MSGENCRYPTION", false);
		if (state) {
			PreferencesManager.putBoolean("MSGENCRYPTION", false);
			this.activity.encryptIcon.setImageResource(R.drawable.smsnote_tyep);
			return;
		} else {
			PreferencesManager.putBoolean("MSGENCRYPTION", true);
			this.activity.encryptIcon.setImageResource(R.drawable.smsnote_tyep_select);
			return;
		}
	}

}
