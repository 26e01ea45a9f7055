/*
 * Loads saved web entries into the public static webList and registers a TYPE_WEB tile for each.
 * On a tap it records a history row, queues an analytics click event and opens the entry's URL.
 * findWeb matches by merchant id against that static list, so its results depend on the latest
 * construction. Each tile stores the merchant id as its id, the terminal id as its name and the
 * merchant name as its code, and its logo is looked up by merchant name.
 */
package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.BankServiceActivity;
import com.zalrorix.dallanex.collection.CollectionWebSiteHelper;
import com.zalrorix.dallanex.collection.UserActionHelper;
import com.zalrorix.dallanex.params.OrderInfo;
import com.zalrorix.dallanex.database2.BankLogoHelper;
import com.zalrorix.dallanex.bank2.MerchantInfo;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

import org.zalrorix.framework.util.AndroidUtil;

import java.util.ArrayList;

public final class WebShortcutHelper extends CollectionBase {
	public static ArrayList<MerchantInfo> webList;
	/**
	 * Public and set directly by ItemClickListener. When it is null, handleClick describes the
	 * event from the merchant instead.
	 */
	public CollectionItem pendingItem = null;

	public WebShortcutHelper(Activity activity) {
		super(activity);
		loadWebs();
	}

	public WebShortcutHelper(Activity activity, byte flag) {
		super(activity);
		loadWebs();
	}

	/**
	 * Returns the match, otherwise null.
	 */
	public static MerchantInfo findWeb(final String merchantId) {
		MerchantInfo merchant = null;
		if (webList != null) {
			int size = webList.size();
			for (int i = 0; i < size; i++) {
				merchant = webList.get(i);
				// A null argument never matches, since equals returns false for null.
				if (merchant.getMerchantId().equals(merchantId)) {
					return merchant;
				}
			}
		}

		return null;
	}

	private void loadWebs() {
		if (activity == null) {
			return;
		}
		webList = new CollectionWebSiteHelper(activity).loadWebSiteEntries();
		int size;
		if (webList != null && (size = webList.size()) > 0) {
			BankLogoHelper blHelper = new BankLogoHelper(activity);
			blHelper.getReadableDatabase();
			// Reverse order, as in TelShortcutHelper, so the last stored entry is added first.
			for (int i = size - 1; i >= 0; i--) {
				MerchantInfo bank = webList.get(i);
				CollectionItem shortcut = new CollectionItem();
				shortcut.setCode(bank.getMerchantName());
				shortcut.setId(bank.getMerchantId());
				shortcut.setName(bank.getTerminalId());
				shortcut.setType(ItemType.TYPE_WEB);
				shortcut.setIcon(blHelper.getBankLogo(bank.getMerchantName()));
				BankServiceActivity.addShortcut(shortcut);
			}
			blHelper.close();
		}

	}

	public final void handleClick(final Object object) {
		if (activity == null) {
			return;
		}

		// Null or any other type returns quietly, where the telephone helper's cast would throw on
		// a wrong type.
		if (!(object instanceof MerchantInfo)) {
			return;
		}
		MerchantInfo merchant = (MerchantInfo) object;
		UserActionHelper historyHelper = new UserActionHelper(activity);
		// The history row's order number is http_ followed by the merchant id; for example, id 12
		// gives http_12. Its amount field holds the current time in milliseconds as a string.
		String orderNo = "http_" + merchant.getMerchantId();
		long time = System.currentTimeMillis();
		String timeStr = String.valueOf(time);
		OrderInfo history = new OrderInfo();
		history.setOrderNo(orderNo);
		history.setAmount(timeStr);
		history.setMerchantName(AppState.userName);
		history.setNotifyUrl(AppState.token);
		history.setRemark(AppState.sessionId);
		historyHelper.insertAction(history);

		DataCollectActionData mData = new DataCollectActionData();
		mData.setModule(DataCollectActionData.MODULE_SHORTCUT_BANK);
		mData.setAction(DataCollectActionData.ACTION_CLICK);
		mData.setName(DataCollectActionData.NAME_MENU_ITEM);
		mData.setPage(DataCollectActionData.PAGE_SHORTCUTS);
		if (pendingItem != null) {
			mData.setContent("type", "web");
			mData.setContent("name", pendingItem.getName());
			mData.setContent("id", pendingItem.getId());
		} else {
			mData.setContent("type", "web");
			mData.setContent("name", merchant.getTerminalId());
			mData.setContent("id", merchant.getMerchantId());
		}
		ActionCollector.getInstance().addData(mData);
		// The URL opened is the entry's terminal name. This runs after the history row and the
		// event have been recorded.
		AndroidUtil.openUrl(activity, merchant.getTerminalName());
	}

}
