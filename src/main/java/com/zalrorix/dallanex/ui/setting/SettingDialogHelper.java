/*
 * Compares the data versions the server reports with those stored locally, then downloads and
 * stores whatever changed: the bank list, per-bank phone, SMS and website navigation entries, card
 * BINs, alert templates and accounts, service listings and bill-parsing templates. checkUpdates
 * must run first, because it fills the per-bank work lists and change flags that startUpdate turns
 * into one batch of network requests through NetConnectionManager. The static save methods take a
 * helper as an argument and write parsed entities into the local databases. The Hashtables and row
 * lists on the instance hold images and rows between those steps. finishUpdate ends a run by
 * clearing AppState.isUpdating and closing the progress dialog, and it may also post a
 * notification, send a refresh broadcast or show a success dialog.
 */
package com.zalrorix.dallanex.ui.setting;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.bank.data.BankAccessLevel;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankQuery;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.card2.CardBin;
import com.zalrorix.dallanex.collection.CollectionSmsDbHelper;
import com.zalrorix.dallanex.collection.CollectionTelHelper;
import com.zalrorix.dallanex.collection.CollectionWebSiteHelper;
import com.zalrorix.dallanex.database2.AlarmAccountDbHelper;
import com.zalrorix.dallanex.database2.AlarmMsgTemplateHelper;
import com.zalrorix.dallanex.database2.BankInfoHelper;
import com.zalrorix.dallanex.database2.BankServiceHelper;
import com.zalrorix.dallanex.database2.BankServiceItemHelper;
import com.zalrorix.dallanex.database2.CardBinDbHelper;
import com.zalrorix.dallanex.database2.SmsTypeDbHelper;
import com.zalrorix.dallanex.database2.NaviSmsCommandHelper;
import com.zalrorix.dallanex.database2.NaviSmsItemHelper;
import com.zalrorix.dallanex.database2.NaviTelDbHelper;
import com.zalrorix.dallanex.database2.NaviWebSiteHelper;
import com.zalrorix.dallanex.database2.SmsNumberHelper;
import com.zalrorix.dallanex.database2.TelNumberHelper;
import com.zalrorix.dallanex.database2.VersionHelper;
import com.zalrorix.dallanex.bank2.MerchantInfo;
import com.zalrorix.dallanex.bank2.OrderDetail;
import com.zalrorix.dallanex.bank2.PaymentRequest;
import com.zalrorix.dallanex.bank2.LoginCredential;
import com.zalrorix.dallanex.bank2.TransferParty;
import com.zalrorix.dallanex.bank2.CardDetail;
import com.zalrorix.dallanex.bank2.SettlementParty;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.dialog.CancelableDialog;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.MyMoneyRegexEntity;
import com.zalrorix.dallanex.myMoney.bill.CardTemplate;
import com.zalrorix.dallanex.entity.PreferentialItemEntity;
import com.zalrorix.dallanex.entity.PreferentialListEntity;
import com.zalrorix.dallanex.entity.ContactListEntity;
import com.zalrorix.dallanex.entity.MyMoneyListEntity;
import com.zalrorix.dallanex.entity.PayEntity;
import com.zalrorix.dallanex.entity.RecordListEntity;
import com.zalrorix.dallanex.entity.QueryResultEntity;
import com.zalrorix.dallanex.entity.ItemListEntity;
import com.zalrorix.dallanex.entity.TradeListEntity;
import com.zalrorix.dallanex.entity.TransferListEntity;
import com.zalrorix.dallanex.entity.MessageListEntity;
import com.zalrorix.dallanex.parser.AlarmAccountParser;
import com.zalrorix.dallanex.parser.BankListUpdate;
import com.zalrorix.dallanex.parser.CardBinParser;
import com.zalrorix.dallanex.parser.CommonServiceParser;
import com.zalrorix.dallanex.parser.ExpressionSyncRequest;
import com.zalrorix.dallanex.parser.SmsTemplateParser;
import com.zalrorix.dallanex.parser.SmsTemplateRequest;
import com.zalrorix.dallanex.parser.UpdateSmsParser;
import com.zalrorix.dallanex.parser.UpdateTelParser;
import com.zalrorix.dallanex.parser.UpdateWebSiteParser;
import com.zalrorix.dallanex.yxb.dialogs.DialogUtil;
import org.zalrorix.framework.net.ImageCallback;
import org.zalrorix.framework.net.ImageDownloadTask;
import org.zalrorix.framework.net.NetCallback;
import org.zalrorix.framework.net.NetConnectionManager;
import org.zalrorix.framework.net.RequestHolder;
import org.zalrorix.framework.util.SoundUtil;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * An instance carries one check-and-update run. checkUpdates recomputes the work lists,
 * startUpdate resets the counters, and the image and row caches persist until clearCache,
 * saveNaviImages or finishUpdate empties them.
 */
public final class SettingDialogHelper {
	static byte[] EMPTY_BYTES = new byte[0];
	static final Object LOCK = new Object();

	/**
	 * Bank keys whose phone, SMS or website data must be downloaded again. These lists, like
	 * removedBanks, newBanks and changedBanks, stay null until checkUpdates builds them, so
	 * startUpdate and deleteRemovedBanks throw a NullPointerException if checkUpdates has not run.
	 */
	private ArrayList<String> telUpdateList;
	private ArrayList<String> smsUpdateList;
	private ArrayList<String> webSiteUpdateList;
	/**
	 * Keys of banks held locally that are missing from the server's version list;
	 * deleteRemovedBanks purges every table keyed by them.
	 */
	ArrayList<String> removedBanks;
	/**
	 * If either newBanks or changedBanks is non-empty, startUpdate adds one request for the whole
	 * bank list.
	 */
	private ArrayList<String> newBanks;
	private ArrayList<String> changedBanks;
	String logTag = "CheckUpdate";
	Context context = null;
	private BankInfoHelper bankInfoHelper = null;
	SmsNumberHelper smsNumberHelper = null;
	TelNumberHelper telNumberHelper = null;

	NaviTelDbHelper naviTelHelper = null;
	NaviWebSiteHelper naviWebSiteHelper = null;
	CollectionTelHelper collectionTelHelper = null;
	CollectionSmsDbHelper collectionSmsHelper = null;
	CollectionWebSiteHelper collectionWebSiteHelper = null;
	SmsDatabaseHelper2 smsDatabaseHelper = null;
	UpdateCallback updateCallback = null;
	/**
	 * This flag and the five below are set by checkUpdates from comparisons of history ids or
	 * versions, and each true flag adds one request in startUpdate.
	 */
	private boolean bankInfoChanged;

	private boolean alarmMsgChanged;

	private boolean alarmAccountChanged;

	private boolean msgTemplateChanged;

	private boolean regexChanged;

	private boolean cardBinChanged;
	/**
	 * Holds the last server versions seen, under keys prefixed to_up_; checkUpdates sets
	 * AppState.isRefreshing when the server sends something different.
	 */
	private SharedPreferences versionPrefs = null;
	UpdateCheckTask updateTask = null;
	/**
	 * Set only by the one-argument constructor. It suppresses the progress dialog and the success
	 * dialog, and cancelAll acts only while it is true.
	 */
	boolean isBackground = false;
	private NetConnectionManager netManager = null;
	ImageDownloadTask imageTask = null;
	/**
	 * Set by syncMyMoney from SmsDatabaseHelper2.hasBankId and read by finishUpdate to decide
	 * whether to post the rescan notification.
	 */
	boolean isSameBankIds = false;
	/**
	 * Result of MyMoneyManager.countTemplateRecordsAndBills in syncMyMoney; startUpdate resets it
	 * to 0.
	 */
	private int updatedCount = 0;

	private DialogInterface.OnClickListener confirmListener = null;
	/**
	 * Set by saveBankList when at least one bank record was built; finishUpdate then sends the
	 * refresh broadcast.
	 */
	boolean hasUpdatedBanks = false;

	private android.view.View.OnClickListener cancelClickListener = new CancelTaskClickListener(
			this);
	private DialogInterface.OnCancelListener cancelListener = new TaskCancelListener(
			this);

	DialogInterface.OnCancelListener progressCancelListener = new ProgressCancelListener(
			this);
	/**
	 * The entity last passed to checkUpdates, kept on the instance.
	 */
	PayEntity pendingEntity = null;
	AsyncTask<String, RequestHolder, List<RequestHolder>> fetchTask = null;
	ArrayList<RequestHolder> requestHolders = new ArrayList<RequestHolder>(3);
	CancelableDialog cancelableDialog = null;

	private NetCallback netCallback = new UpdateCheckCallback(this);
	/**
	 * Pending bank images, each with a name, data and a sub key; saveBankUpdateItems turns every
	 * entry into a BankRecord.
	 */
	Hashtable<String, PendingImage> bankUpdateItems = new Hashtable<String, PendingImage>(
			3);
	Hashtable<String, PendingImage> smsUpdateItems = new Hashtable<String, PendingImage>(
			3);
	/**
	 * Logos handed to BankServiceHelper.saveServices in saveTrades; finishUpdate and clearCache
	 * both empty this map.
	 */
	Hashtable<String, byte[]> bankLogos = new Hashtable<String, byte[]>(3);
	Hashtable<String, byte[]> naviTelImages = new Hashtable<String, byte[]>(3);
	Hashtable<String, byte[]> naviSmsImages = new Hashtable<String, byte[]>(3);
	Hashtable<String, byte[]> naviWebSiteImages = new Hashtable<String, byte[]>(
			3);

	ImageCallback imageCallback = new ImageDownloadCallback(this);
	/**
	 * Row caches for navigation data and images; clearCache empties all six, and saveNaviImages
	 * empties the three image-row lists.
	 */
	ArrayList<String[]> telRows = new ArrayList<String[]>(3);
	ArrayList<String[]> smsRows = new ArrayList<String[]>(3);
	ArrayList<String[]> webSiteRows = new ArrayList<String[]>(3);
	ArrayList<String[]> naviTelImageRows = new ArrayList<String[]>(3);
	ArrayList<String[]> naviSmsImageRows = new ArrayList<String[]>(3);
	ArrayList<String[]> naviWebSiteImageRows = new ArrayList<String[]>(3);

	/**
	 * Foreground mode: isBackground stays false, so startUpdate shows the cancelable progress
	 * dialog and finishUpdate shows the success dialog. The func argument is not stored.
	 */
	public SettingDialogHelper(Context context, byte func) {
		this.context = context;

		// The dialog below is built on this shared static, and startUpdate and finishUpdate read
		// it too, so creating a helper points them at this context.
		AppState.currentActivity = this.context;

		this.cancelableDialog = new CancelableDialog(
				AppState.currentActivity);

		this.bankInfoHelper = new BankInfoHelper(this.context);
		this.smsNumberHelper = new SmsNumberHelper(this.context);
		this.telNumberHelper = new TelNumberHelper(this.context);

		this.naviTelHelper = new NaviTelDbHelper(this.context);
		this.naviWebSiteHelper = new NaviWebSiteHelper(this.context);
		this.collectionTelHelper = new CollectionTelHelper(this.context);
		this.collectionSmsHelper = new CollectionSmsDbHelper(this.context);
		this.collectionWebSiteHelper = new CollectionWebSiteHelper(this.context);
		this.smsDatabaseHelper = new SmsDatabaseHelper2(this.context);
		// Versions seen so far are kept in the private preferences file all_version_cfg, which
		// both constructors open.
		this.versionPrefs = context.getSharedPreferences("all_version_cfg", Context.MODE_PRIVATE);
	}

	/**
	 * Background mode: the same setup as the other constructor, but isBackground is true, so no
	 * dialogs are shown and cancelAll can stop the work.
	 */
	public SettingDialogHelper(Context context) {
		this.context = context;

		AppState.currentActivity = this.context;

		this.cancelableDialog = new CancelableDialog(
				AppState.currentActivity);

		this.bankInfoHelper = new BankInfoHelper(this.context);
		this.smsNumberHelper = new SmsNumberHelper(this.context);
		this.telNumberHelper = new TelNumberHelper(this.context);

		this.naviTelHelper = new NaviTelDbHelper(this.context);
		this.naviWebSiteHelper = new NaviWebSiteHelper(this.context);
		this.collectionTelHelper = new CollectionTelHelper(this.context);
		this.collectionSmsHelper = new CollectionSmsDbHelper(this.context);
		this.collectionWebSiteHelper = new CollectionWebSiteHelper(this.context);
		this.smsDatabaseHelper = new SmsDatabaseHelper2(this.context);
		this.versionPrefs = context.getSharedPreferences("all_version_cfg", Context.MODE_PRIVATE);
		this.isBackground = true;
	}

	/**
	 * Builds one BankRecord for each pending image, setting name, data and code from the item's
	 * name, data and subKey. Hashtable enumeration order is unspecified, so the record order is
	 * too.
	 */
	static void saveBankUpdateItems(SettingDialogHelper helper) {
		Enumeration<String> keys = helper.bankUpdateItems.keys();
		LinkedList<BankRecord> records = new LinkedList<BankRecord>();
		while(keys.hasMoreElements()) {
			String key = keys.nextElement();
			PendingImage item = helper.bankUpdateItems.get(key);
			BankRecord record = new BankRecord();
			record.setName(item.name);
			record.setData(item.data);
			record.setCode(item.subKey);
			records.add(record);
		}

		// BankMgr.updateBanks is skipped when no images are pending.
		if(records.size() > 0) {
			BankMgr.updateBanks(records);
		}
	}

	/**
	 * Rules are saved only when rank is not -1 and the rule list is non-empty. The stored regex
	 * version is reset after the save.
	 */
	static void deleteRegexRules(MyMoneyRegexEntity entity) {
		if(entity.getRank() != -1) {
			if(entity.getRules() != null && entity.getRules().size() > 0) {
				MyMoneyManager.saveVariables(entity.getRules());
				MyMoneyManager.getInstance().resetRegexVersion();
			}

		}
	}

	/**
	 * Replaces the bank list with the server's. The bank manager and both number tables are wiped
	 * first, then every entry becomes one BankRecord plus one SMS-number row per option and one
	 * phone-number row per tag. Each entry's list position becomes its priority.
	 */
	static void saveBankList(SettingDialogHelper helper, PreferentialListEntity entity) {
		BankMgr.init(helper.context);
		SmsNumberHelper smsHelper = new SmsNumberHelper(helper.context);
		TelNumberHelper telHelper = new TelNumberHelper(helper.context);
		ArrayList<PreferentialItemEntity> entries = entity.getItems();
		LinkedList<BankRecord> records = new LinkedList<BankRecord>();
		ArrayList<TransferParty> smsNumbers = new ArrayList<TransferParty>(3);
		ArrayList<SettlementParty> telNumbers = new ArrayList<SettlementParty>(3);
		int entryCount = entries.size();
		// The SMS-number count is read before deleteAll, so the later comparison uses the previous
		// table size.
		int oldSmsCount = smsHelper.count2();
		// Clearing the bank manager and the number tables before the loop means banks dropped by
		// the server do not survive this save.
		BankMgr.clear();
		smsHelper.deleteAll();
		telHelper.deleteAll();
		for(int i = 0; i < entryCount; ++i) {
			PreferentialItemEntity bankEntry = entries.get(i);
			String bankKey = bankEntry.getId();
			String bankName = bankEntry.getName();
			String alias = bankEntry.getDetail();
			String cardTypeText = bankEntry.getScope();
			String ownershipText = bankEntry.getSortOrder();
			String hotline = bankEntry.getCode();
			new ArrayList<String>(3);
			ArrayList<String> entrySmsNumbers = bankEntry.getOptions();
			new ArrayList<String>(3);
			ArrayList<String> entryTelNumbers = bankEntry.getTags();
			BankRecord record = new BankRecord();
			record.setBankKey(bankKey);
			record.setBankName(bankName);
			record.setSpell(alias);
			record.setFeatures(BankMgr.decodeFeatures(cardTypeText));
			record.setRegion(BankMgr.parseRegion(ownershipText));
			record.setCode(hotline);
			// The index in the server list becomes the priority; for example, the third entry gets
			// priority 2.
			record.setPriority(i);
			records.add(record);
			int smsCount = entrySmsNumbers.size();
			for(int j = 0; j < smsCount; ++j) {
				TransferParty smsNumber = new TransferParty();
				smsNumber.setOrderId(bankKey);
				smsNumber.setPayeeName(bankName);
				smsNumber.setPayerName(entrySmsNumbers.get(j));
				smsNumbers.add(smsNumber);
			}

			int telCount = entryTelNumbers.size();
			for(int j = 0; j < telCount; ++j) {
				SettlementParty telNumber = new SettlementParty();
				telNumber.setSourceAccount(bankKey);
				telNumber.setMemo(bankName);
				telNumber.setTargetAccount(entryTelNumbers.get(j));
				telNumbers.add(telNumber);
			}
		}

		int recordCount = records.size();
		// An empty server list leaves BankMgr cleared and hasUpdatedBanks false, so no refresh
		// broadcast follows.
		if(recordCount > 0) {
			helper.hasUpdatedBanks = true;
			// Banks the user owns are swapped for the new records with matching keys before the
			// plain copies are saved.
			replaceOwnedBanks(records);
			// Fresh BankRecord objects carrying the listed fields are saved, not the records
			// already passed to replaceOwnedBanks.
			LinkedList<BankRecord> copies = new LinkedList<BankRecord>();
			for(int i = 0; i < recordCount; ++i) {
				BankRecord source = records.get(i);
				BankRecord copy = new BankRecord();
				copy.setFeatures(source.getFeatures());
				copy.setOwnership(source.getOwnership());
				copy.setRegion(source.getRegion());
				copy.setBankKey(source.getBankKey());
				copy.setBankName(source.getBankName());
				copy.setSpell(source.getSpell());
				copy.setPriority(source.getPriority());
				copy.setFlags(source.getFlags());
				copy.setCode(source.getCode());
				copies.add(copy);
			}

			BankMgr.getInstance().saveBanks(copies);
		}

		// The SMS number table is refilled only when the server sent at least one number;
		// otherwise it stays empty after deleteAll.
		int smsNumberCount = smsNumbers.size();
		if(smsNumberCount > 0) {
			smsHelper.insertAll(smsNumbers);
			// a changed number list means the inbox has to be scanned again
			if(smsNumberCount != oldSmsCount) {
				// The last scanned SMS id becomes key_max_scan_smsid and latestSmsId goes back to
				// 0. With 5 numbers before and 6 now, the counts differ and the reset happens;
				// with 6 and 6 it does not.
				PreferencesManager.putLong("key_max_scan_smsid", PreferencesManager.getLong("latestSmsId", 0L));
				PreferencesManager.putLong("latestSmsId", 0L);
			}
		}

		// As with SMS numbers, phone numbers are inserted only when there is at least one.
		if(telNumbers.size() > 0) {
			telHelper.insertAll(telNumbers);
		}
	}

	/**
	 * Stamps every per-bank version row with the entity's bank info version, then saves them all
	 * in one call; an empty list saves an empty array.
	 */
	static void saveBankVersions(SettingDialogHelper helper, PayEntity entity) {
		VersionHelper versionHelper = new VersionHelper(helper.context);
		String infoVersion = entity.getBankInfoVersion();
		ArrayList<OrderDetail> versions = entity.getBankVersions();
		int count = versions.size();
		for(int i = 0; i < count; ++i) {
			versions.get(i).setInfoVersion(infoVersion);
		}

		OrderDetail[] versionArray = new OrderDetail[count];
		versions.toArray(versionArray);
		versionHelper.saveAll(versionArray);
	}

	/**
	 * Merges server card BINs into the local table by id. Unknown ids are inserted, and known ids
	 * are updated only when the server's history id is numerically larger. A null entity does
	 * nothing.
	 */
	static void saveCardBins(SettingDialogHelper helper, ContactListEntity entity) {
		if(entity != null) {
			ArrayList<CardBin> remoteBins = entity.getItems();
			CardBinDbHelper dbHelper = CardBinDbHelper.getInstance(helper.context);
			List<CardBin> localBins = dbHelper.openDatabase();
			ArrayList<CardBin> updatedBins = new ArrayList<CardBin>(3);
			ArrayList<CardBin> addedBins = new ArrayList<CardBin>(3);
			for(CardBin remote : remoteBins) {
				boolean found = false;
				// An empty card kind, or the literal text "null", is stored as "-1".
				if(StringUtil.isEmpty(remote.getCardKind()) || remote.getCardKind().equals("null")) {
					remote.setCardKind("-1");
				}

				for(CardBin local : localBins) {
					if(remote.getId() != local.getId()) {
						continue;
					}

					found = true;
					// Local history id 10 and remote 12 cause an update that keeps the local id;
					// remote 10 or lower leaves the row as it is. Both ids must parse as long or a
					// NumberFormatException escapes.
					if(Long.parseLong(remote.getCardBinHisId()) > Long.parseLong(local.getCardBinHisId())) {
						remote.setId(local.getId());
						updatedBins.add(remote);
					}
					break;
				}

				// A remote bin with no id match among the local rows is new and goes to the insert
				// list.
				if(!found) {
					addedBins.add(remote);
				}
			}

			if(!addedBins.isEmpty()) {
				dbHelper.insertAll(addedBins);
			}

			if(!updatedBins.isEmpty()) {
				dbHelper.updateAll(updatedBins);
			}
		}
	}

	/**
	 * Replaces one bank's SMS navigation data. Existing categories, their items and those items'
	 * commands are deleted in that order, then the new types, items and commands are inserted.
	 * Each incoming card entry gets the bank name as its token, or "" when the bank is unknown.
	 */
	static void saveSmsUpdate(SettingDialogHelper helper, String bankKey, QueryResultEntity entity) {
		BankRecord bank = BankMgr.getInstance().findBank(bankKey);
		String bankName = bank != null ? bank.getBankName() : "";
		int count = entity.getCardList().size();
		for(int i = 0; i < count; ++i) {
			entity.getCardList().get(i).setToken(bankName);
		}

		SmsTypeDbHelper categoryHelper = new SmsTypeDbHelper(helper.context);
		LoginCredential[] categories = categoryHelper.findByBankId(bankKey);
		if(categories != null && categories.length > 0) {
			int categoryCount = categories.length;
			ArrayList<String> categoryIds = new ArrayList<String>(3);
			for(int i = 0; i < categoryCount; ++i) {
				// Only categories whose password field equals the bank key contribute their
				// username as a category id.
				if(bankKey.equals(categories[i].getPassword())) {
					categoryIds.add(categories[i].getUsername());
				}
			}

			// Categories are deleted first, but the category ids already collected still locate
			// the dependent items and commands.
			categoryHelper.deleteByBankId(bankKey);
			NaviSmsItemHelper itemHelper = new NaviSmsItemHelper(helper.context);
			ArrayList<String> merchantNos = new ArrayList<String>(3);
			ArrayList<String> clearedIds = new ArrayList<String>(3);
			int idCount = categoryIds.size();
			PaymentRequest[] items;
			// Items are looked up before they are deleted so that their merchant numbers can be
			// collected for the command cleanup.
			if(categoryIds.size() > 0) {
				items = itemHelper.getItemsByTypeIds(categoryIds);
			} else {
				items = null;
			}

			for(int i = 0; i < idCount; ++i) {
				if(items != null && items.length > 0) {
					int itemCount = items.length;
					for(int j = 0; j < itemCount; ++j) {
						if(categoryIds.get(i).equals(items[j].getCategoryId())) {
							merchantNos.add(items[j].getMerchantNo());
						}
					}

					// A category id is queued for item deletion only when the lookup returned
					// items; if it returned none, nothing is queued.
					clearedIds.add(categoryIds.get(i));
				}
			}

			if(clearedIds.size() > 0) {
				itemHelper.deleteItemsByTypeIds(clearedIds);
			}

			NaviSmsCommandHelper detailHelper = new NaviSmsCommandHelper(helper.context);
			if(merchantNos.size() > 0) {
				detailHelper.deleteCommands(merchantNos);
			}
		}

		// The inserts run even when the bank had no categories, so a first download for a new bank
		// goes through the same path.
		new SmsTypeDbHelper(helper.context).insertTypes(entity.getCardList());
		new NaviSmsItemHelper(helper.context).insertItems(entity.getBankList());
		new NaviSmsCommandHelper(helper.context).insertCommands(entity.getTransferList());
	}

	/**
	 * Stamps each phone item with the bank key as card type and with the bank name ("" if the bank
	 * is unknown), then replaces all of that bank's phone rows with them.
	 */
	static void saveTelUpdate(SettingDialogHelper helper, String bankKey, ItemListEntity entity) {
		BankRecord bank = BankMgr.getInstance().findBank(bankKey);
		String bankName = bank != null ? bank.getBankName() : "";
		for(int i = 0; i < entity.getItems().size(); ++i) {
			entity.getItems().get(i).setCardType(bankKey);
			entity.getItems().get(i).setBankName(bankName);
		}

		NaviTelDbHelper telHelper = new NaviTelDbHelper(helper.context);
		telHelper.deleteByBankId(bankKey);
		telHelper.insertAll(entity.getItems());
	}

	/**
	 * Stamps each website item with the bank key in its merchant name field, then deletes and
	 * reinserts that bank's website rows.
	 */
	static void saveWebSiteUpdate(SettingDialogHelper helper, String bankKey, MessageListEntity entity) {
		BankRecord bank = BankMgr.getInstance().findBank(bankKey);
		String bankName = bank != null ? bank.getBankName() : "";
		for(int i = 0; i < entity.getItems().size(); ++i) {
			entity.getItems().get(i).setMerchantName(bankKey);
		}

		NaviWebSiteHelper webSiteHelper = new NaviWebSiteHelper(helper.context);
		webSiteHelper.deleteByBankId(bankKey);
		webSiteHelper.insertAll(entity.getItems());
	}

	static void refreshBanks(List bankList) {
		BankMgr.getInstance().updateBanks(bankList);
	}

	/**
	 * Compares dotted version strings part by part as integers, with missing parts counted as 0,
	 * and stops at the first part that differs. Remote "2.10" against local "2.9.1" compares 2=2,
	 * then 10>9, and returns true. "1.2" against "1.2.0" has no differing part and returns false.
	 */
	private boolean isRemoteNewer(String remoteVersion) {
		boolean newer = false;

		try {
			String[] remoteParts = remoteVersion.split("[.]");
			String[] localParts = SystemIdentifier.getVersionName().split("[.]");

			for(int i = 0; i < remoteVersion.length(); ++i) {
				int remotePart;
				if(i >= remoteParts.length) {
					remotePart = 0;
				} else {
					remotePart = Integer.parseInt(remoteParts[i]);
				}

				int localPart;
				if(i >= localParts.length) {
					localPart = 0;
				} else {
					localPart = Integer.parseInt(localParts[i]);
				}

				if(remotePart != localPart) {
					if(remotePart < localPart) {
						newer = false;
					} else {
						newer = true;
					}
					break;
				}
			}
		} catch (Exception e) {
			LogWriter.printLog(Log.WARN, this.logTag, e.toString());
			e.printStackTrace();
		}
		return newer;
	}

	/**
	 * For every owned bank whose key appears in the given list, removes the owned record and saves
	 * the matching new record in its place. Banks only in the new list are not saved here; the
	 * caller saves them.
	 */
	static void replaceOwnedBanks(List<BankRecord> banks) {
		BankQuery query = new BankQuery();
		query.setOwnership(BankAccessLevel.OWNER);
		List<BankRecord> ownedBanks = BankMgr.getInstance().getBanks(query);
		ArrayList<String> ownedKeys = new ArrayList<String>();
		ArrayList<BankRecord> replacements = new ArrayList<BankRecord>();
		if(ownedBanks != null) {
			for(int i = 0; i < ownedBanks.size(); ++i) {
				String bankKey = ownedBanks.get(i).getBankKey();

				for(int j = 0; j < banks.size(); ++j) {
					if(banks.get(j).getBankKey().equals(bankKey)) {
						ownedKeys.add(bankKey);
						replacements.add(banks.get(j));
					}
				}
			}

			if(ownedKeys.size() > 0) {
				// Removal runs before saving, so a replacement under the same key is not removed
				// straight after being saved.
				BankMgr.getInstance().removeBanks(ownedKeys);
				BankMgr.getInstance().saveBanks(replacements);
			}
		}
	}

	/**
	 * Removes saved SMS favourites whose merchant number no longer appears among the SMS
	 * navigation items.
	 */
	final void clearUnmatchedSms() {
		CollectionSmsDbHelper collectionHelper = new CollectionSmsDbHelper(this.context);
		ArrayList savedItems = collectionHelper.listSms();
		ArrayList staleIds = new ArrayList(3);
		NaviSmsItemHelper itemHelper = new NaviSmsItemHelper(this.context);
		PaymentRequest[] currentItems = itemHelper.getAllItems();
		if(savedItems != null && savedItems.size() > 0) {
			for(int i = 0; i < savedItems.size(); ++i) {
				boolean found = false;
				// When the navigation table is empty or null, every saved entry is skipped, not
				// treated as stale, so nothing is removed.
				if(currentItems == null || currentItems.length <= 0) {
					continue;
				}

				for(int j = 0; j < currentItems.length; ++j) {
					if(currentItems[j].getMerchantNo().equals(((PaymentRequest)savedItems.get(i)).getMerchantNo())) {
						found = true;
						break;
					}
				}

				if(!found) {
					staleIds.add(((PaymentRequest)savedItems.get(i)).getMerchantNo());
				}
			}
		}

		if(staleIds.size() > 0) {
			collectionHelper.clearSmsIds(staleIds);
		}

	}

	/**
	 * Same rule for saved websites, matched on merchant id. An empty navigation table again
	 * removes nothing.
	 */
	final void clearUnmatchedWebSites() {
		CollectionWebSiteHelper collectionHelper = new CollectionWebSiteHelper(this.context);
		ArrayList savedEntries = collectionHelper.loadWebSiteEntries();
		ArrayList staleIds = new ArrayList(3);
		NaviWebSiteHelper webSiteHelper = new NaviWebSiteHelper(this.context);
		MerchantInfo[] currentEntries = webSiteHelper.findAll();
		if(savedEntries != null && savedEntries.size() > 0) {
			for(int i = 0; i < savedEntries.size(); ++i) {
				boolean found = false;
				if(currentEntries == null || currentEntries.length <= 0) {
					continue;
				}

				for(int j = 0; j < currentEntries.length; ++j) {
					if(currentEntries[j].getMerchantId().equals(((MerchantInfo)savedEntries.get(i)).getMerchantId())) {
						found = true;
						break;
					}
				}

				if(!found) {
					staleIds.add(((MerchantInfo)savedEntries.get(i)).getMerchantId());
				}
			}
		}

		if(staleIds.size() > 0) {
			collectionHelper.removeRecords(staleIds);
		}

	}

	/**
	 * Empties every request, row, image and pending-item cache on the helper; the flags and work
	 * lists are left as they are.
	 */
	static void clearCache(SettingDialogHelper helper) {
		helper.requestHolders.clear();
		helper.telRows.clear();
		helper.smsRows.clear();
		helper.smsUpdateItems.clear();
		helper.bankUpdateItems.clear();
		helper.naviTelImageRows.clear();
		helper.naviSmsImageRows.clear();
		helper.naviWebSiteImageRows.clear();
		helper.webSiteRows.clear();
		helper.bankLogos.clear();
		helper.naviSmsImages.clear();
		helper.naviTelImages.clear();
		helper.naviWebSiteImages.clear();
	}

	/**
	 * Ends a run. It clears the busy flag, calls the callback, closes the dialog, then adds the
	 * notification, broadcast and success dialog as the flags require, and finally drops logos and
	 * website rows.
	 */
	static void finishUpdate(SettingDialogHelper helper) {
		// Cleared before the callback runs, so the callback already sees the update as finished.
		AppState.isUpdating = false;
		if(helper.updateCallback != null) {
			helper.updateCallback.onFinished();
		}

		if(helper.cancelableDialog != null && helper.cancelableDialog.isShowing()) {
			helper.cancelableDialog.cancelDialog();
		}

		// Posts a notification that opens RescanSmsActivity.
		if(helper.isSameBankIds) {
			NotificationManager notificationManager = (NotificationManager) helper.context.getApplicationContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.update_notice_icon,
					"\u94f6\u4fe1\u5b9d\u63d0\u9192\u60a8,\u6211\u8ba4\u8bc6\u66f4\u591a\u8bb0\u8d26\u77ed\u4fe1\u4e86\uff0c\u70b9\u51fb\u626b\u63cf\u3002",
					System.currentTimeMillis());
			// 16 is Notification.FLAG_AUTO_CANCEL, so a tap removes the notification. 3 combines
			// DEFAULT_SOUND and DEFAULT_VIBRATE, and 0 when SoundUtil reports mute turns both off.
			notification.flags = 16;
			if(SoundUtil.isMuted()) {
				notification.defaults = 0;
			} else {
				notification.defaults = 3;
			}

			Intent intent = new Intent(helper.context.getApplicationContext(), RescanSmsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			// 134217728 is PendingIntent.FLAG_UPDATE_CURRENT, so an existing pending intent is
			// reused with these extras.
			PendingIntent pendingIntent = PendingIntent.getActivity(helper.context.getApplicationContext(), 0, intent, 134217728);
			notification.setLatestEventInfo(helper.context.getApplicationContext(), "\u94f6\u4fe1\u5b9d\u63d0\u9192\u60a8",
					"\u6211\u8ba4\u8bc6\u66f4\u591a\u8bb0\u8d26\u77ed\u4fe1\u4e86\uff0c\u70b9\u51fb\u626b\u63cf\u3002",
					pendingIntent);
			notification.contentIntent = pendingIntent;
			// A fixed notification id means a later post replaces the earlier one rather than
			// stacking.
			notificationManager.notify(333333, notification);
		}

		if(helper.hasUpdatedBanks) {
			try {
				Intent intent = new Intent("com.zalrorix.dallanex.action_refresh");
				helper.context.sendBroadcast(intent);
			} catch (Exception e) {
				// a failed refresh broadcast is ignored
			}
		}

		// Only foreground runs show the success dialog; any failure showing it is printed and
		// ignored.
		if(!helper.isBackground) {
			try {
				DialogUtil.showSingleButtonDialog(AppState.currentActivity, AppState.currentActivity.getString(R.string.updatesuccess), null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		helper.bankLogos.clear();
		helper.webSiteRows.clear();
	}

	/**
	 * Purges every bank in removedBanks from the bank manager, number tables, navigation tables,
	 * favourites and SMS records, then cascades through SMS categories, items and commands as
	 * saveSmsUpdate does.
	 */
	static void deleteRemovedBanks(SettingDialogHelper helper) {
		PaymentRequest[] items = null;
		if(helper.removedBanks.size() > 0) {
			// One try covers all the deletions, so an exception in one step skips the steps after
			// it and is only logged.
			try {
				BankMgr.getInstance().removeBanks(helper.removedBanks);
				helper.smsNumberHelper.deleteByBankIds(helper.removedBanks);
				helper.telNumberHelper.deleteByBankIds(helper.removedBanks);
				helper.naviTelHelper.deleteByBankIds(helper.removedBanks);
				helper.naviWebSiteHelper.deleteByBankIds(helper.removedBanks);
				helper.collectionTelHelper.deleteByBanks(helper.removedBanks);
				helper.collectionSmsHelper.deleteByBanks(helper.removedBanks);
				helper.collectionWebSiteHelper.deleteByBanks(helper.removedBanks);
				// The SMS record helper deletes one bank id per call, unlike the batch deletes
				// above.
				for (String bankId : helper.removedBanks) {
					helper.smsDatabaseHelper.deleteByBankId(bankId);
				}
				ArrayList<String> bankKeys = helper.removedBanks;
				SmsTypeDbHelper categoryHelper = new SmsTypeDbHelper(helper.context);
				LoginCredential[] categories;
				if(bankKeys.size() > 0) {
					categories = categoryHelper.findByBankIds(bankKeys);
				} else {
					categories = null;
				}

				if(categories != null && categories.length > 0) {
					int categoryCount = categories.length;
					ArrayList<String> categoryIds = new ArrayList<String>(3);
					// With removed banks A and B, every category whose password field is A or B
					// adds its username to categoryIds.
					for(int i = 0; i < bankKeys.size(); ++i) {
						String bankKey = bankKeys.get(i);
						for(int j = 0; j < categoryCount; ++j) {
							if(bankKey.equals(categories[j].getPassword())) {
								categoryIds.add(categories[j].getUsername());
							}
						}
					}

					if(bankKeys.size() > 0) {
						categoryHelper.deleteByBankIds(bankKeys);
					}

					NaviSmsItemHelper itemHelper = new NaviSmsItemHelper(helper.context);
					ArrayList<String> merchantNos = new ArrayList<String>(3);
					ArrayList<String> clearedIds = new ArrayList<String>(3);
					int idCount = categoryIds.size();
					// items stays null when no category ids were gathered, so the loop below
					// clears nothing.
					if(categoryIds.size() > 0) {
						items = itemHelper.getItemsByTypeIds(categoryIds);
					}

					for(int i = 0; i < idCount; ++i) {
						if(items != null && items.length > 0) {
							int itemCount = items.length;
							for(int j = 0; j < itemCount; ++j) {
								if(categoryIds.get(i).equals(items[j].getCategoryId())) {
									merchantNos.add(items[j].getMerchantNo());
								}
							}

							clearedIds.add(categoryIds.get(i));
						}
					}

					if(clearedIds.size() > 0) {
						itemHelper.deleteItemsByTypeIds(clearedIds);
					}

					NaviSmsCommandHelper detailHelper = new NaviSmsCommandHelper(helper.context);
					if(merchantNos.size() > 0) {
						detailHelper.deleteCommands(merchantNos);
					}
				}
			} catch (Exception e) {
				LogWriter.printLog(Log.WARN, helper.logTag, e.toString());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Removes saved phone favourites whose id is gone from the phone navigation table, deleting
	 * them one id at a time, then runs the SMS and website cleanups. An empty navigation table
	 * removes nothing.
	 */
	static void clearUnmatchedTels(SettingDialogHelper helper) {
		CollectionTelHelper collectionHelper = new CollectionTelHelper(helper.context);
		ArrayList<CardDetail> savedItems = collectionHelper.loadBankEntries();
		ArrayList<String> staleIds = new ArrayList<String>(3);
		CardDetail[] currentItems = new NaviTelDbHelper(helper.context).findAll();
		if(savedItems != null && savedItems.size() > 0) {
			for(int i = 0; i < savedItems.size(); ++i) {
				boolean found = false;
				if(currentItems == null || currentItems.length <= 0) {
					continue;
				}

				for(int j = 0; j < currentItems.length; ++j) {
					if(currentItems[j].getId().equals(savedItems.get(i).getId())) {
						found = true;
						break;
					}
				}

				if(!found) {
					staleIds.add(savedItems.get(i).getId());
				}
			}
		}

		if(staleIds.size() > 0) {
			for (String id : staleIds) {
				collectionHelper.deleteRecord(id);
			}
		}

		helper.clearUnmatchedSms();
		helper.clearUnmatchedWebSites();
	}

	/**
	 * Writes the cached phone, SMS and website images into their navigation tables, then empties
	 * those image maps and their row lists so the next batch starts empty.
	 */
	static void saveNaviImages(SettingDialogHelper helper) {
		new NaviTelDbHelper(helper.context).updateCardImages(helper.naviTelImages);
		LogWriter.printLog(Log.INFO, "CheckUpdate", "saveSMSImg");
		LogWriter.printLog(Log.INFO, "CheckUpdate", "saveSize:" + String.valueOf(helper.naviSmsImages.size()));
		new NaviSmsItemHelper(helper.context).updateCardImages(helper.naviSmsImages);
		LogWriter.printLog(Log.INFO, "CheckUpdate", "saveSMSImg1");
		new NaviWebSiteHelper(helper.context).updateCardImages(helper.naviWebSiteImages);
		helper.naviTelImages.clear();
		helper.naviTelImageRows.clear();
		helper.naviSmsImages.clear();
		helper.naviSmsImageRows.clear();
		helper.naviWebSiteImages.clear();
		helper.naviWebSiteImageRows.clear();
	}

	/**
	 * Stops the network request, the image download and the update task, but only in background
	 * mode; in foreground mode it does nothing.
	 */
	public final void cancelAll() {
		if(this.isBackground) {
			if(this.netManager != null) {
				this.netManager.cancelRequest();
			}

			if(this.imageTask != null) {
				this.imageTask.cancel(true);
			}

			if(this.updateTask != null) {
				this.updateTask.cancel(true);
			}

		}
	}

	public final void setConfirmListener(DialogInterface.OnClickListener listener) {
		this.confirmListener = listener;
	}

	/**
	 * Saves server alert accounts; a null entity is ignored. The same null rule holds for
	 * saveRecords and saveTrades.
	 */
	final void saveTransfers(TransferListEntity entity) {
		if(entity != null) {
			ArrayList items = entity.getItems();
			AlarmAccountDbHelper accountHelper = new AlarmAccountDbHelper(this.context);
			accountHelper.saveAccounts(items);
		}
	}

	final void saveRecords(RecordListEntity entity) {
		if(entity != null) {
			ArrayList items = entity.getItems();
			AlarmMsgTemplateHelper templateHelper = new AlarmMsgTemplateHelper(this.context);
			templateHelper.saveTemplates(items);
		}
	}

	/**
	 * Service rows are saved with the cached logos, then the detail items are saved together with
	 * their service rows.
	 */
	final void saveTrades(TradeListEntity entity) {
		if(entity != null) {
			ArrayList tradeItems = entity.getTradeItems();
			BankServiceHelper serviceHelper = new BankServiceHelper(this.context);
			serviceHelper.saveServices(tradeItems, this.bankLogos);
			ArrayList detailItems = entity.getDetailItems();
			BankServiceItemHelper serviceItemHelper = new BankServiceItemHelper(this.context);
			serviceItemHelper.saveItems(tradeItems, detailItems);
		}

	}

	/**
	 * Adds each server bill template. It records which of them changed region, counts the records
	 * and bills under those template ids, and checks whether any updated bank id occurs in the
	 * stored SMS.
	 */
	final void syncMyMoney(MyMoneyListEntity entity) {
		if(entity != null) {
			ArrayList<CardTemplate> templates = entity.getItems();
			ArrayList bankIds = new ArrayList(3);
			ArrayList regions = new ArrayList(3);
			ArrayList addedIds = new ArrayList(3);
			ArrayList changedIds = new ArrayList(3);
			ArrayList addedNames = new ArrayList(3);

			Iterator<CardTemplate> iterator = templates.iterator();

			while(iterator.hasNext()) {
				CardTemplate template = iterator.next();
				ArrayList<CardTemplate> one = new ArrayList<CardTemplate>(1);
				one.add(template);
				// the version stored for this template before it is added; none for a new one
				List stored = MyMoneyManager.getInstance().getTemplateVersions(one);
				long templateId = MyMoneyManager.addTemplate(template);
				// A template counts as added only when addPayee returns its own id. regions,
				// addedIds and addedNames grow together, so index i in all three refers to the same
				// template.
				if(templateId == template.getTemplateId() && !stored.isEmpty()) {
					regions.add(template.getRegion());
					addedIds.add(Long.valueOf(templateId));
					addedNames.add(stored.get(0));
				}

				// Every template's trimmed bank id is collected, whether or not it counted as
				// added.
				bankIds.add(template.getBankId().trim());
			}

			// A template lands in changedIds when its region differs from the stored value; for id
			// 7 with region "X" against stored "Y", changedIds becomes [7].
			for(int i = 0; i < regions.size(); ++i) {
				if(!((String)regions.get(i)).equals(addedNames.get(i))) {
					changedIds.add(addedIds.get(i));
				}
			}

			this.updatedCount = MyMoneyManager.countTemplateRecordsAndBills(changedIds);
			LogWriter.printLog(Log.INFO, this.logTag, String.valueOf(this.updatedCount));
			SmsDatabaseHelper2 smsHelper = new SmsDatabaseHelper2(this.context);
			LogWriter.printLog(Log.INFO, "jdoe", "更新的银行id有: " + bankIds.toString());
			// hasBankId decides isSameBankIds, which later makes finishUpdate post the rescan
			// notification.
			this.isSameBankIds = smsHelper.hasBankId(bankIds);
			LogWriter.printLog(Log.INFO, this.logTag, "isSame: " + String.valueOf(this.isSameBankIds));
			changedIds.clear();
			regions.clear();
			bankIds.clear();
			addedIds.clear();
		}
	}

	/**
	 * Queues one request per change flag and per bank in the work lists, all against the same
	 * bankinfo_url, and starts them with netCallback receiving the results. The lists and flags
	 * come from the last checkUpdates call.
	 */
	public final void startUpdate(UpdateCallback callback) {
		this.updateCallback = callback;
		// Counters and result flags from an earlier run are reset so that finishUpdate acts only
		// on this run.
		this.updatedCount = 0;
		this.isSameBankIds = false;
		this.hasUpdatedBanks = false;
		if(!this.isBackground) {
			// A foreground run with no current activity returns before any request is sent,
			// leaving updateCallback set but never called.
			if(AppState.currentActivity == null) {
				return;
			}

			this.cancelableDialog.setMessage(this.context.getString(R.string.dlg_msg_update_data));
			this.cancelableDialog.setCancelListener(this.cancelListener);
			this.cancelableDialog.setButtonListener(this.cancelClickListener);
			this.cancelableDialog.show();
		}

		AppState.isLoginShown = true;
		ArrayList requests = new ArrayList(3);
		// The URL template from AppConfig has its placeholders filled in before it is shared by
		// every request.
		String url = (new AppConfig(this.context)).getConfig("bankinfo_url");
		url = StringUtil.expandPlaceholders(this.context, url, null, null, null, null);

		if(this.alarmMsgChanged) {
			requests.add(new RequestHolder("updateAlarmMsgTemplate-1", url, new SmsTemplateParser(this.context)));
		}

		if(this.cardBinChanged) {
			LogWriter.printLog(Log.INFO, this.logTag, "updateCardBinDatas");
			requests.add(new RequestHolder("updateCardBinService-1", url, new CardBinParser(this.context)));
		}

		if(this.msgTemplateChanged) {
			LogWriter.printLog(Log.INFO, this.logTag, "needupdateTemplate");
			requests.add(new RequestHolder("updateMsgTemplate-1", url, new SmsTemplateRequest()));
		}

		if(this.regexChanged) {
			LogWriter.printLog(Log.INFO, this.logTag, "mNeedUpdateRegex");
			requests.add(new RequestHolder("updateRegexTemplate-1", url, new ExpressionSyncRequest(this.context)));
		}

		if(this.alarmAccountChanged) {
			requests.add(new RequestHolder("updateAlarmAccount-1", url, new AlarmAccountParser(this.context)));
		}

		if(this.bankInfoChanged) {
			requests.add(new RequestHolder("updateComBankService-1", url, new CommonServiceParser(this.context)));
		}

		int count;
		// Requests are queued in a fixed order: templates, card BINs, message templates, regex,
		// accounts, services, bank list, then per-bank phone, SMS and website data.
		if(this.newBanks.size() > 0 || this.changedBanks.size() > 0) {
			requests.add(new RequestHolder("updateBank-1", url, new BankListUpdate(this.context)));
		}

		if(this.telUpdateList.size() > 0) {
			count = this.telUpdateList.size();

			for(int i = 0; i < count; ++i) {
				String bankKey = (String)this.telUpdateList.get(i);
				// Each key is a prefix plus the bank key, so every bank gets its own request
				// entry; for bank key 12 the key is updateTel-12.
				requests.add(new RequestHolder("updateTel-" + bankKey, url, new UpdateTelParser(bankKey, this.context)));
			}
		}

		if(this.smsUpdateList.size() > 0) {
			count = this.smsUpdateList.size();

			for(int i = 0; i < count; ++i) {
				String bankKey = (String)this.smsUpdateList.get(i);
				requests.add(new RequestHolder("updateSms-" + bankKey, url, new UpdateSmsParser(bankKey, "", this.context)));
			}
		}

		if(this.webSiteUpdateList.size() > 0) {
			count = this.webSiteUpdateList.size();

			for(int i = 0; i < count; ++i) {
				String bankKey = (String)this.webSiteUpdateList.get(i);
				requests.add(new RequestHolder("updateWebSite-" + bankKey, url, new UpdateWebSiteParser(bankKey, this.context)));
			}
		}

		// The manager's own dialog is disabled because the helper's cancelable dialog already
		// shows progress.
		this.netManager = new NetConnectionManager();
		this.netManager.disableDialog();
		this.fetchTask = this.netManager.startRequest(this.context, requests, this.netCallback);
		// A null task means nothing was started, so the foreground dialog is closed at once
		// instead of waiting for a callback.
		if(!this.isBackground && this.fetchTask == null) {
			this.cancelableDialog.cancelDialog();
		}
	}

	/**
	 * Returns {app update available, data update needed}. It rebuilds the six work lists from the
	 * per-bank versions, then sets the change flags from the history ids and versions. Along the
	 * way it raises AppState.isRefreshing when the server sends values that differ from those last
	 * stored in versionPrefs.
	 */
	public final boolean[] checkUpdates(PayEntity entity, boolean checkApp) {
		boolean[] result = new boolean[]{false, false};
		AppState.isRefreshing = false;
		AppState.isLocked = false;
		this.pendingEntity = entity;
		if(checkApp) {
			String appVersion = entity.getAppVersion();
			this.context.getString(R.string.mb_app_ver);
			if(this.isRemoteNewer(appVersion)) {
				AppState.downloadUrl = entity.getDownloadUrl();
				result[0] = true;
				// The new app version is stored and the refresh and lock flags are raised only the
				// first time this version is offered; later checks of the same version leave them
				// false.
				if(!this.versionPrefs.getString("to_up_app_version", "").equals(appVersion)) {
					SharedPreferences.Editor editor = this.versionPrefs.edit();
					editor.putString("to_up_app_version", appVersion);
					editor.commit();
					AppState.isRefreshing = true;
					AppState.isLocked = true;
				}
			} else {
				result[0] = false;
			}
		}

		// The lists are rebuilt here on every call, so entries from an earlier check never carry
		// over.
		this.telUpdateList = new ArrayList<String>(3);
		this.smsUpdateList = new ArrayList<String>(3);
		this.webSiteUpdateList = new ArrayList<String>(3);
		this.removedBanks = new ArrayList<String>(3);
		this.newBanks = new ArrayList<String>(3);
		this.changedBanks = new ArrayList<String>(3);
		VersionHelper versionHelper = new VersionHelper(this.context);
		OrderDetail[] localVersions = versionHelper.findAll();
		int localCount = localVersions.length;
		int remoteCount = entity.getBankVersions().size();
		// With no per-bank versions from the server, it returns before the flags are worked out,
		// and result[1] is false.
		if(remoteCount == 0) {
			result[1] = false;
			return result;
		}

		// banks known locally: compare their versions with the server's
		for(int i = 0; i < localCount; ++i) {
			OrderDetail local = localVersions[i];
			boolean found = false;

			for(int j = 0; j < remoteCount; ++j) {
				OrderDetail remote = entity.getBankVersions().get(j);
				// A local bank matching a server bank is queued for each of its parts whose
				// version string differs; with no match it goes to removedBanks. For local A and B
				// against server B and C, A is removed and B is compared.
				if(local.getBankKey().equals(remote.getBankKey())) {
					if(!local.getInfoVersion().equals(remote.getInfoVersion())) {
						this.changedBanks.add(local.getBankKey());
					}

					found = true;
					if(!local.getTelVersion().equals(remote.getTelVersion())) {
						this.telUpdateList.add(local.getBankKey());
					}

					if(!local.getSmsVersion().equals(remote.getSmsVersion())) {
						this.smsUpdateList.add(local.getBankKey());
					}

					if(!local.getWebVersion().equals(remote.getWebVersion())) {
						this.webSiteUpdateList.add(local.getBankKey());
					}
					break;
				}
			}

			if(!found) {
				this.removedBanks.add(local.getBankKey());
			}
		}

		// banks sent by the server but not yet known locally
		for(int i = 0; i < remoteCount; ++i) {
			OrderDetail remote = entity.getBankVersions().get(i);
			boolean found = false;

			for(int j = 0; j < localCount; ++j) {
				if(localVersions[j].getBankKey().equals(remote.getBankKey())) {
					found = true;
					break;
				}
			}

			if(!found) {
				this.newBanks.add(remote.getBankKey());
				// A new bank's SMS, phone or website data is queued only if the server's version
				// for it is not "0".
				if(!remote.getSmsVersion().equals("0")) {
					this.smsUpdateList.add(remote.getBankKey());
				}

				if(!remote.getTelVersion().equals("0")) {
					this.telUpdateList.add(remote.getBankKey());
				}

				if(!remote.getWebVersion().equals("0")) {
					this.webSiteUpdateList.add(remote.getBankKey());
				}
			}

			// These checks run for every server bank, new or known, and only raise
			// AppState.isRefreshing.
			if(!this.versionPrefs.getString("to_up_tel_ver_" + remote.getBankKey(), "").equals(remote.getTelVersion())) {
				AppState.isRefreshing = true;
			}

			if(!this.versionPrefs.getString("to_up_sms_ver_" + remote.getBankKey(), "").equals(remote.getSmsVersion())) {
				AppState.isRefreshing = true;
			}

			if(!this.versionPrefs.getString("to_up_web_ver_" + remote.getBankKey(), "").equals(remote.getWebVersion())) {
				AppState.isRefreshing = true;
			}
		}

		// A change in the number of server banks is stored and also raises the refresh flag.
		if(this.versionPrefs.getInt("to_up_bank_ver_size", 0) != remoteCount) {
			SharedPreferences.Editor editor = this.versionPrefs.edit();
			editor.putInt("to_up_bank_ver_size", remoteCount);
			editor.commit();
			AppState.isRefreshing = true;
		}

		String remoteServiceId = entity.getPhone();
		this.bankInfoChanged = false;
		BankServiceHelper serviceHelper = new BankServiceHelper(this.context);
		String localServiceId = serviceHelper.getMaxHisId();
		// The service, alert template and card BIN ids are parsed without a try, so a non-numeric
		// or null value throws out of this method.
		long serviceId = Long.parseLong(remoteServiceId);
		if(serviceId > Long.parseLong(localServiceId)) {
			this.bankInfoChanged = true;
		}

		if(serviceId > this.versionPrefs.getLong("to_up_maxhis_id", 0L)) {
			SharedPreferences.Editor editor = this.versionPrefs.edit();
			editor.putLong("to_up_maxhis_id", serviceId);
			editor.commit();
			AppState.isRefreshing = true;
		}

		String remoteTemplateId = entity.getAmount();
		this.alarmMsgChanged = false;
		AlarmMsgTemplateHelper templateHelper = new AlarmMsgTemplateHelper(this.context);
		String localTemplateId = templateHelper.getMaxHisId();
		long templateId = Long.parseLong(remoteTemplateId);
		if(templateId > Long.parseLong(localTemplateId)) {
			this.alarmMsgChanged = true;
		}

		if(templateId > this.versionPrefs.getLong("to_up_msg_template", 0L)) {
			SharedPreferences.Editor editor = this.versionPrefs.edit();
			editor.putLong("to_up_msg_template", templateId);
			editor.commit();
			AppState.isRefreshing = true;
		}

		this.cardBinChanged = false;
		String remoteCardBinId = entity.getStatus();
		CardBinDbHelper cardBinHelper = CardBinDbHelper.getInstance(this.context);
		String localCardBinId = cardBinHelper.getMaxHisId();
		long remoteVersion = Long.parseLong(remoteCardBinId);
		// A null or blank local card BIN id counts as 0, so any positive server id marks card BINs
		// as changed.
		long localVersion = Long.parseLong(localCardBinId == null || localCardBinId.trim().equals("") ? "0" : localCardBinId);
		if(remoteVersion > localVersion) {
			this.cardBinChanged = true;
		}

		// The message template check runs only when the scanSms preference is true; otherwise
		// msgTemplateChanged keeps its earlier value.
		boolean smsNotScanned = PreferencesManager.getBoolean("scanSms", false);
		smsNotScanned = smsNotScanned ? false : true;
		if(!smsNotScanned) {
			String remoteMsgTemplate = entity.getChannel();
			this.msgTemplateChanged = false;
			String localMsgTemplate = MyMoneyManager.getInstance().getTemplateVersion();
			if(StringUtil.isEmpty(localMsgTemplate)) {
				localMsgTemplate = "0";
			}

			remoteVersion = Long.parseLong(remoteMsgTemplate);
			localVersion = Long.parseLong(localMsgTemplate);
			if(remoteVersion > localVersion) {
				this.msgTemplateChanged = true;
			}
		}

		// a version that fails to parse leaves the flag unset
		this.alarmAccountChanged = false;
		String remoteAccountId = entity.getFee();
		AlarmAccountDbHelper accountHelper = new AlarmAccountDbHelper(this.context);
		String localAccountId = accountHelper.getMaxHisId();

		try {
			remoteVersion = Long.parseLong(remoteAccountId);
			localVersion = Long.parseLong(localAccountId);
			if(remoteVersion > localVersion) {
				this.alarmAccountChanged = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.regexChanged = false;
		String remoteRegexVersion = entity.getRemark();
		String localRegexVersion = MyMoneyManager.getInstance().getVariableVersion();

		// If either regex version fails to parse, remoteVersion and localVersion keep the values
		// they held before this try.
		try {
			remoteVersion = Long.parseLong(remoteRegexVersion);
			localVersion = Long.parseLong(localRegexVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(remoteVersion > localVersion) {
			this.regexChanged = true;
		}

		// The regex version is tracked under the to_up_msg_account key.
		if(remoteVersion > this.versionPrefs.getLong("to_up_msg_account", 0L)) {
			SharedPreferences.Editor editor = this.versionPrefs.edit();
			editor.putLong("to_up_msg_account", remoteVersion);
			editor.commit();
			AppState.isRefreshing = true;
		}

		// Any non-empty work list or any true flag means a data update is needed.
		if(this.telUpdateList.size() > 0 || this.smsUpdateList.size() > 0 || this.webSiteUpdateList.size() > 0 || this.newBanks.size() > 0 || this.removedBanks.size() > 0 || this.changedBanks.size() > 0 || this.bankInfoChanged || this.alarmMsgChanged || this.alarmAccountChanged || this.msgTemplateChanged || this.regexChanged || this.cardBinChanged) {
			result[1] = true;
			return result;
		}

		return result;
	}
}
