/*
 * Answers the focus bank page opened by onBankSelected. A non-empty bankid is routed straight to
 * openServiceItem. An empty one means the user asked for the banks they don't own, so it builds
 * their sections and opens the plain bank list, titled title_bankList because mayNeedSelect is
 * false. Returning false lets the Handler also run its own handleMessage.
 */
package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalrorix.dallanex.bank.data.BankItem;
import com.zalrorix.dallanex.bank2.ComBankServiceBody;
import org.zalrorix.framework.util.StringUtil;

import java.util.HashMap;
import java.util.List;

/**我的银行界面 携带除是否在其他银行中的各种数据进行银行数据的调节*/
final class FocusBankMessageHandler implements Handler.Callback {
	final BankListEntry owner;
	final HashMap itemIds;
	final ItemType type;
	final List otherBanks;
	final ComBankServiceBody bank;

	FocusBankMessageHandler(BankListEntry entry, List otherBankList,
			HashMap itemIdMap, ComBankServiceBody serviceBank, ItemType itemType) {
		owner = entry;
		otherBanks = otherBankList;
		itemIds = itemIdMap;
		bank = serviceBank;
		type = itemType;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		Bundle data = msg.getData();
		String bankid = data.getString("bankid"); //获取银行的id
		
		Activity activity = (Activity)msg.obj;
		if (!StringUtil.isEmpty(bankid)) {
			BankListEntry.openServiceItem(type, activity, itemIds, bank, bankid);
		} else { //显示不同的银行界面
			List<BankItem> cateGoryList = owner.buildBankSections(otherBanks);
			//再作一次分流
			owner.showBankList(cateGoryList, itemIds, bank, type, false);
		}
		return false;
	}


}
