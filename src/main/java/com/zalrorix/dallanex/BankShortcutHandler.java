/*
 * Click listener for the bank shortcut icons, where each icon's view tag holds its bank type
 * string.
 */
package com.zalrorix.dallanex;

import android.view.View;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * 快捷图标点击监听
 *
 */
final class BankShortcutHandler extends BaseShortcutHandler {
	
	BankShortcutHandler(BankServiceActivity activity) {
		super(activity);
	}

	@Override
	public void onViewClicked(View view) {
		// The tag string is passed on unchanged as the bank type to select.
		BankServiceActivity.selectBankType(activity, (String) view.getTag());
	}

	@Override
	public String getElementName(View view) {
		// Tag "tel" maps to the telephone-bank name, "sms" to the SMS-bank name, and any other tag
		// to the web-bank name.
		return view.getTag().equals("tel") ? DataCollectActionData.NAME_TEL_BANK
				: view.getTag().equals("sms") ? DataCollectActionData.NAME_SMS_BANK
						: DataCollectActionData.NAME_WEB_BANK;
	}

}
