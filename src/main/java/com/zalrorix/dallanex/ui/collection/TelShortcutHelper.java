/*
 * Loads saved telephone entries into the static bankList and registers a TYPE_TEL tile for each
 * with BankServiceActivity, attaching a logo read by card type. findBank searches that static
 * list, so it sees whatever the most recent construction loaded and returns null before any load.
 * handleClick opens the call dialog for the given entry and queues a click event, describing it
 * from the pending item when one was set.
 */
package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;

import com.zalrorix.dallanex.BankServiceActivity;
import com.zalrorix.dallanex.collection.CollectionTelHelper;
import com.zalrorix.dallanex.database2.BankLogoHelper;
import com.zalrorix.dallanex.bank2.CardDetail;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.navi.TelNaviView;

import java.util.ArrayList;

public final class TelShortcutHelper extends CollectionBase {
	/**
	 * Shared by all instances and replaced on each load. ShortcutAdapter and ItemClickListener
	 * read it through findBank.
	 */
	private static ArrayList<CardDetail> bankList;
	private CollectionItem pendingItem = null;

	public TelShortcutHelper(Activity activity) {
		super(activity);
		loadBanks();
	}

	public TelShortcutHelper(Activity activity, byte flag) {
		super(activity);
		pendingItem = null;
		loadBanks();
	}

	/**
	 * Returns the match, otherwise null. A card with a null number throws.
	 */
	public static CardDetail findBank(final String cardNo) {
		CardDetail bank = null;
		if (bankList != null) {
			int size = bankList.size();
			for (int i = 0; i < size; i++) {
				bank = bankList.get(i);
				if (bank.getCardNo().equals(cardNo)) {
					return bank;
				}
			}
		}
		return null;
	}

	private void loadBanks() {
		if (activity == null) {
			return;
		}
		CollectionTelHelper bankDao = new CollectionTelHelper(activity);
		bankList = bankDao.loadBankEntries();
		if (bankList != null && bankList.size() > 0) {
			int size = bankList.size();
			BankLogoHelper blHelper = new BankLogoHelper(activity);
			blHelper.getReadableDatabase();
			// Walks from the last entry to the first, so entries A, B, C are added as tiles C, B,
			// A.
			for (int i = size - 1; i >= 0; i--) {
				CardDetail bank = bankList.get(i);
				CollectionItem shortcut = new CollectionItem();
				shortcut.setCode(bank.getCardType());
				shortcut.setId(bank.getCardNo());
				// The province becomes the tile's name, and the card number becomes its id, which
				// findBank later matches.
				shortcut.setName(bank.getProvince());
				shortcut.setType(ItemType.TYPE_TEL);
				shortcut.setIcon(blHelper.getBankLogo(bank.getCardType()));
				BankServiceActivity.addShortcut(shortcut);
			}
			// The logo helper is opened once for the whole loop and closed after it.
			blHelper.close();
		}
	}

	public final void setPendingItem(final CollectionItem pendingItem) {
		this.pendingItem = pendingItem;
	}

	public final void handleClick(final Object object) {
		if (activity == null) {
			return;
		}

		// The cast accepts null, but a non-CardDetail object throws ClassCastException.
		CardDetail bank = (CardDetail) object;
		TelNaviView.showCallDialog(activity, bank, "");
		DataCollectActionData mData = new DataCollectActionData();
		mData.setModule(DataCollectActionData.MODULE_SHORTCUT_BANK);
		mData.setAction(DataCollectActionData.ACTION_CLICK);
		mData.setPage(DataCollectActionData.PAGE_SHORTCUTS);
		mData.setName(DataCollectActionData.NAME_MENU_ITEM);
		// The tile's name and id are preferred when the caller set a pending item, as
		// ItemClickListener does.
		if (pendingItem != null) {
			mData.setContent("type", "tel");
			mData.setContent("name", pendingItem.getName());
			mData.setContent("id", pendingItem.getId());
		} else {
			mData.setContent("type", "tel");
			// This guards the logging against a null bank, which findBank returns when no card
			// matches.
			try {
				mData.setContent("name", bank.getProvince());
				mData.setContent("id", bank.getCardNo());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ActionCollector.getInstance().addData(mData);
	}
}
