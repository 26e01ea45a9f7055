package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalrorix.dallanex.bank2.ComBankServiceBody;

import java.util.HashMap;

//银行列表页选中银行后的处理函数
final class BankSearchMessageHandler implements Handler.Callback {
	final ItemType type;
	final ComBankServiceBody bank;
	final BankListEntry owner;
	final HashMap itemIds;

	BankSearchMessageHandler(BankListEntry paramBankListEntry, ItemType paramItemType,
			HashMap paramHashMap, ComBankServiceBody paramComRecord) {
		owner = paramBankListEntry;
		type = paramItemType;
		itemIds = paramHashMap;
		bank = paramComRecord;
	}

	/**
	 * Unlike FocusBankMessageHandler there is no empty check, so every message goes straight to
	 * openServiceItem with the returned bankid as the key. Always returns false.
	 */
	@Override
	public final boolean handleMessage(Message paramMessage) {
		Bundle localBundle = paramMessage.getData();
		String bankid = localBundle.getString("bankid");
		Activity activity = (Activity)paramMessage.obj;
		BankListEntry.openServiceItem(type, activity, itemIds, bank, bankid);
		return false;
	}


}
