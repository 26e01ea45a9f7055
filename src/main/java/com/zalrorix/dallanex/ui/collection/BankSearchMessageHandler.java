/*
 * Keeps the service type, name-to-item-id map and service from one showBankList call. When the
 * bank list page replies, it passes the bankid from the message bundle and the Activity in msg.obj
 * to openServiceItem.
 */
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

	BankSearchMessageHandler(BankListEntry entry, ItemType itemType,
			HashMap itemIdMap, ComBankServiceBody serviceBank) {
		owner = entry;
		type = itemType;
		itemIds = itemIdMap;
		bank = serviceBank;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		Bundle data = msg.getData();
		String bankid = data.getString("bankid");
		Activity activity = (Activity)msg.obj;
		BankListEntry.openServiceItem(type, activity, itemIds, bank, bankid);
		return false;
	}


}
