/*
 * Builds the combined bank-service shortcuts and routes a tapped service to one bank's phone, SMS
 * or web item. The constructor loads visible services into the static bankItems, which
 * findBankById searches, and registers a shortcut for each. onBankSelected finds the banks that
 * offer the service. If the user owns any, it opens the focus page with a FocusBankMessageHandler;
 * otherwise it groups the banks into sections for showBankList, whose BankSearchMessageHandler
 * calls openServiceItem. The name-to-item-id map built in onBankSelected travels through both
 * handlers to openServiceItem.
 */
package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Messenger;
import android.util.Log;
import android.widget.Toast;

import com.zalrorix.dallanex.BankServiceActivity;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.BankListSearchActivity;
import com.zalrorix.dallanex.bank.FocusBankSelectActivity;
import com.zalrorix.dallanex.bank.data.BankAccessLevel;
import com.zalrorix.dallanex.bank.data.BankItem;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankQuery;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.bank.data.BankScope;
import com.zalrorix.dallanex.database2.BankServiceHelper;
import com.zalrorix.dallanex.database2.BankServiceItemHelper;
import com.zalrorix.dallanex.database2.NaviSmsItemHelper;
import com.zalrorix.dallanex.database2.NaviTelDbHelper;
import com.zalrorix.dallanex.database2.NaviWebSiteHelper;
import com.zalrorix.dallanex.bank2.ComBankServiceBody;
import com.zalrorix.dallanex.bank2.CardDetail;
import com.zalrorix.dallanex.bank2.MerchantInfo;
import com.zalrorix.dallanex.bank2.PaymentRequest;
import com.zalrorix.dallanex.bank2.ThreeStringBody;
import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

public final class BankListEntry extends CollectionBase {
	public static HashMap<String, Bitmap> serviceIcons = new HashMap<String, Bitmap>();

	public static Hashtable<String, Bitmap> logoCache = new Hashtable<String, Bitmap>(3);
	private LinkedList<BankRecord> selectedBanks = null;

	public BankListEntry(Activity activity) {
		super(activity);
		if (activity != null) {
			BankServiceHelper bankHelper = new BankServiceHelper(activity);
			bankItems = bankHelper.loadVisibleServices();

			// A null result from loadVisibleServices registers no shortcuts.
			if (bankItems != null) {
				int count = bankItems.size();
				// With exactly six services the shortcuts are registered in the order 0, 4, 5 ,1,
				// 2, 3, so services loaded as A B C D E F appear as A E F B C D; any other count
				// keeps the loaded order, and bankItems itself is never reordered.
				if (count == 6) {
					ArrayList<ComBankServiceBody> tempItems = new ArrayList<ComBankServiceBody>();
					tempItems.add(bankItems.get(0));
					tempItems.add(bankItems.get(4));
					tempItems.add(bankItems.get(5));
					tempItems.add(bankItems.get(1));
					tempItems.add(bankItems.get(2));
					tempItems.add(bankItems.get(3));

					for (int i = 0; i < tempItems.size(); ++i) {
						ComBankServiceBody tempItem = (tempItems.get(i));
						CollectionItem collectionItem = new CollectionItem();
						collectionItem.setId(tempItem.getResponseCode());
						collectionItem.setName(tempItem.getTitle());
						collectionItem.setType(ItemType.TYPE_COM_BANK_SERVICE);
						BankServiceActivity.addShortcut(collectionItem);
					}
				} else {
					for (int i = 0; i < count; ++i) {
						ComBankServiceBody item = bankItems.get(i);
						final CollectionItem collectionItem = new CollectionItem();
						collectionItem.setId(item.getResponseCode());
						collectionItem.setName(item.getTitle());
						collectionItem.setType(ItemType.TYPE_COM_BANK_SERVICE);
						BankServiceActivity.addShortcut(collectionItem);
					}
				}
			}

		}

	}
	/**
	 * Static, so each construction with a non-null activity replaces it (possibly with null) for
	 * every instance and for findBankById.
	 */
	public static ArrayList<ComBankServiceBody> bankItems;//记录所有的银行列表

	/**
	 * 根据银行的id号查找银行
	 */
	public static ComBankServiceBody findBankById(String bankid) {
		ComBankServiceBody bank = null;
		// Returns null while bankItems is null or when no service's response code equals bankid.
		if (bankItems != null) {
			int count = bankItems.size();
			for (int i = 0; i < count; i++) {
				bank = bankItems.get(i);
				if (bank.getResponseCode().equals(bankid)) {
					break;
				}
				// Reset after each miss so a scan with no match returns null rather than the last
				// visited entry.
				bank = null;
			}
		}
		return bank;
	}


	/**
	 * Splits banks into at most two sections of bank names, with nationwide banks first: X
	 * nationwide, Y regional and Z nationwide give [nationwide: X, Z] and [other: Y]. Empty
	 * sections are left out, so a null or empty input yields an empty list, which showBankList
	 * ignores.
	 */
	List<BankItem> buildBankSections(List<BankRecord> banks) {
		List<BankItem> cateGoryList = new ArrayList<BankItem>();// 大类别

		List<String> nationWideBanks = new ArrayList<String>();
		List<String> normalBanks = new ArrayList<String>();
		if (banks != null && banks.size() != 0) {
			for (int i = 0; i < banks.size(); i++) {
				// Any region other than NATIONWIDE, null included, goes into the regional section.
				if (banks.get(i).getRegion() == BankScope.NATIONWIDE) {
					nationWideBanks.add(banks.get(i).getBankName());
				} else {
					normalBanks.add(banks.get(i).getBankName());
				}
			}

			//添加全国性商业银行的数据 以及 城市地区银行的信息

			if (nationWideBanks.size() > 0) {
				BankItem section = new BankItem();
				section.setName(activity.getResources().getString(R.string.title_bank_allNation));
				section.setTags(nationWideBanks);
				cateGoryList.add(section);
			}
			if (normalBanks.size() > 0) {
				BankItem section = new BankItem();
				section.setName(activity.getResources().getString(R.string.title_notnationWide));
				section.setTags(normalBanks);
				cateGoryList.add(section);
			}
		}
		return cateGoryList;
	}

	// 按服务类型打开对应的电话、短信或网站服务项
	static void openServiceItem(ItemType type, Activity activity, HashMap itemIds, ComBankServiceBody bank,
			String bankKey) {
		// itemIds is keyed by bank name in onBankSelected, so bankKey must carry a bank name for
		// the lookup to find an item id; types other than TEL, SMS and WEB do nothing.
		if (type.equals(ItemType.TYPE_TEL)) {
			CardDetail telItem = new NaviTelDbHelper(activity).findById((String) itemIds.get(bankKey));
			// A phone item not found is logged along with the id that was looked up.
			if (telItem == null) {
				LogWriter.printLog(Log.INFO, "hcl", "itemid:" + (String) itemIds.get(bankKey));
			}
			bank.getTitle();
			bank.getResponseCode();
			new TelShortcutHelper(activity, (byte) 0).handleClick(telItem);
		} else if (type.equals(ItemType.TYPE_SMS)) {
			PaymentRequest smsItem = new NaviSmsItemHelper(activity).findItemById((String) itemIds.get(bankKey));
			bank.getTitle();
			bank.getResponseCode();
			new SmsShortcutHandler(activity, "combankservice", (byte) 0).handleSelection(smsItem);
		} else if (type.equals(ItemType.TYPE_WEB)) {
			MerchantInfo webItem = new NaviWebSiteHelper(activity).findById((String) itemIds.get(bankKey));
			bank.getTitle();
			bank.getResponseCode();
			new WebShortcutHelper(activity, (byte) 0).handleClick(webItem);
		}
	}

	/**
	 * Opens BankListSearchActivity with the sections and does nothing for null or empty data. The
	 * Messenger carries a BankSearchMessageHandler holding type, itemIds and bank, so the chosen
	 * bank reaches openServiceItem. mayNeedSelect only picks the title: true from onBankSelected
	 * gives title_myBank, and false from the focus page's other-banks path gives title_bankList.
	 */
	final void showBankList(List<BankItem> data, HashMap<String, String> itemIds, ComBankServiceBody bank,
			ItemType type, boolean mayNeedSelect) {
		if (data != null && data.size() != 0) {
			Handler bankMessageHandler = new Handler(new BankSearchMessageHandler(this, type, itemIds,bank));
			final Messenger bankMessenger = new Messenger(bankMessageHandler);
			Intent showIntent = new Intent(activity, BankListSearchActivity.class);
			showIntent.putExtra("data", (Serializable) data); //  银行数据

			if (mayNeedSelect) { // 需要关注银行
				showIntent.putExtra("title", activity.getString(R.string.title_myBank));
			} else { // 不需要设置关注银行标题
				showIntent.putExtra("title",
						activity.getString(R.string.title_bankList));
			}

			showIntent.putExtra("messager", bankMessenger);
			showIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			activity.startActivity(showIntent);
		}
	}

	/**
	 * selection must be a ComBankServiceBody whose collection type names an ItemType constant,
	 * since valueOf throws IllegalArgumentException for any other name.
	 */
	public void onBankSelected(final Object selection) {
		if ((activity != null) && (selection != null)) {
			final ComBankServiceBody bank = (ComBankServiceBody) selection;
			final ItemType type = ItemType.valueOf(bank.getCollectionType());
			HashMap<String, String> itemIds = null;
			BankServiceItemHelper serviceItemHelper = new BankServiceItemHelper(activity);
			ArrayList<ThreeStringBody> threeStringBodies = serviceItemHelper
					.findItemsByService(bank.getResponseCode());
			LogWriter.printLog(Log.INFO, "hcl","id:"+bank.getResponseCode());
			// A null item list is reported as unsupported with a toast; an empty list continues
			// and queries with no names.
			if (threeStringBodies == null) {
				Toast.makeText(activity, activity.getString(R.string.text_no_support),
						Toast.LENGTH_SHORT).show();
			}else{
				itemIds = new HashMap<String, String>();
				BankMgr.init(activity);
				LinkedList<String> bankNames = new LinkedList<String>();
				for (ThreeStringBody threeStringBody : threeStringBodies) {
					// The third string holds the bank name and the first the service item id, as
					// the map filling below pairs them.
					bankNames.add(threeStringBody.getThird()); //  银行名数据
				}
				BankMgr manager = BankMgr.getInstance();
				BankQuery query = new BankQuery();
				query.setNames(bankNames);
				List<BankRecord> recordList = manager.queryBanks(query);
				List<BankRecord> ownResult = new ArrayList<BankRecord>();
				List<BankRecord> otherResult = new ArrayList<BankRecord>();
				boolean hasOwnBanks = false;
				// When the query returns null, no page opens and no click is recorded.
				if (recordList != null) {
					for (int i = 0; i < recordList.size(); i++) {
						if (recordList.get(i).getOwnership() == BankAccessLevel.OWNER) {
							hasOwnBanks = true;
							ownResult.add(recordList.get(i));
						} else {
							otherResult.add(recordList.get(i));
						}
						// Links each returned bank to its item id by matching names; if several
						// bodies share a name, the last one wins.
						for (int j = 0; j < threeStringBodies.size(); j++) {
							if (recordList.get(i).getBankName()
									.equals(threeStringBodies.get(j).getThird())) {
								itemIds.put(recordList.get(i).getBankName(), threeStringBodies
										.get(j).getFirst());
							}
						}
					}
					// Owned banks go to the focus page together with the number of other banks,
					// and FocusBankMessageHandler keeps otherResult so it can build their sections
					// on request.
					if (hasOwnBanks) {
						final HashMap finalItems = itemIds;
						Handler bankMessageHandler = new Handler(new FocusBankMessageHandler(this,otherResult,finalItems,bank,type));
						final Messenger bankMessenger = new Messenger(bankMessageHandler);
						Intent showIntent = new Intent(activity, FocusBankSelectActivity.class);
						showIntent.putExtra("focusdata", (Serializable) ownResult); // 关注的银行数据
						showIntent.putExtra("othercount", (long) otherResult.size()); // 其他银行数目（不显示其他银行则为0）
						showIntent.putExtra("messager", bankMessenger);
						showIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						activity.startActivity(showIntent);
					} else {
						// With no owned bank, the other banks are shown directly as a sectioned
						// list.
						List<BankItem> cateGoryList = buildBankSections(otherResult);
						//再作一次分流
						showBankList(cateGoryList, itemIds, bank, type, true);
					}

					// 数据收集代码
					DataCollectActionData action = new DataCollectActionData();
					action.setModule(DataCollectActionData.MODULE_SHORTCUT_BANK);
					action.setAction(DataCollectActionData.ACTION_CLICK);
					action.setPage(DataCollectActionData.PAGE_SHORTCUTS);
					action.setName(DataCollectActionData.NAME_MENU_ITEM);
					action.setContent("type", "comBankService_" + (String) null);
					action.setContent("name", bank.getTitle());
					action.setContent("id", bank.getResponseCode());
					ActionCollector.getInstance().addData(action);
				}
			}
		}
	}

}
