package com.zalrorix.dallanex.dataSync;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.bank2.CardDetail;
import com.zalrorix.dallanex.bank2.MerchantInfo;
import com.zalrorix.dallanex.bank2.PaymentRequest;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.collection.CollectionRecord;
import com.zalrorix.dallanex.collection.CollectionSmsDbHelper;
import com.zalrorix.dallanex.collection.CollectionTelHelper;
import com.zalrorix.dallanex.collection.CollectionWebSiteHelper;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Schedules upload and download tasks on one single-thread executor, so submitted tasks run one at
 * a time in submission order. Tracks progress listeners and the last upload outcome.
 */
public final class DataSyncUploadManager extends ContextHolder {
	/**
	 * Static, so it is shared by every instance. Once set, a start without bit 0x10 is refused.
	 */
	static boolean syncRunning = false;

	private ExecutorService executor = Executors.newSingleThreadExecutor();

	LinkedList<DataSyncBean> pendingItems = new LinkedList<DataSyncBean>();

	private DataSyncUploadTask primaryTask = null;

	private DataSyncUploadTask secondaryTask = null;

	private DataSyncUploadTask extraTask = null;

	private boolean uploadPaused = false;

	boolean lastUploadOk = true;

	private LinkedList<DataSyncListener> uploadListeners = new LinkedList<DataSyncListener>();

	LinkedList<SyncProgressListener> progressListeners = new LinkedList<SyncProgressListener>();

	HashMap<Object, Object> listenerData = new HashMap<Object, Object>();

	DataSyncListener pendingCallback = null;

	private ResultCallback resultListener = new SyncResetListener(this);

	/**
	 * Field initializers run before the constructor body, so this gets whatever appContext held
	 * before this instance assigned it.
	 */
	private CheckDirectionParser contextWrapper = new CheckDirectionParser(this.appContext);

	/**
	 * Commits synchronously to the same "data_sync" file and key that scheduleUpload reads for its
	 * 24-hour check.
	 */
	static void updateLastUploadTime(long lastSyncTime) {
		SharedPreferences.Editor editor = appContext.getSharedPreferences("data_sync", Context.MODE_PRIVATE).edit();
		editor.putLong("last_data_sync_time", lastSyncTime);
		editor.commit();
		LogWriter.printLog(Log.INFO, "DataSyncUploaderManager", "updateLastUploadTime " + lastSyncTime);
	}

	/**
	 * 按类型（web、tel、sms）保存下载的记录，有记录时发送刷新广播
	 */
	static void addCollections(LinkedList list) {
		// Each record's type must be non-null. Types other than "web", "tel" and "sms" are skipped
		// without error.
		CollectionWebSiteHelper webDao = new CollectionWebSiteHelper(appContext);
		CollectionTelHelper telDao = new CollectionTelHelper(appContext);
		CollectionSmsDbHelper smsDao = new CollectionSmsDbHelper(appContext);
		for (int i = 0; i < list.size(); i++) {
			CollectionRecord record = (CollectionRecord) list.get(i);
			if (record.getType().equals("web")) {
				MerchantInfo webRecord = new MerchantInfo();
				webRecord.setMerchantId(record.getRecordId());
				webRecord.setMerchantName(record.getRemark());
				webDao.addRecord(webRecord);
			} else if (record.getType().equals("tel")) {
				CardDetail telRecord = new CardDetail();
				telRecord.setCardNo(record.getRecordId());
				telRecord.setCardType(record.getRemark());
				telDao.addRecord(telRecord);
			} else if (record.getType().equals("sms")) {
				PaymentRequest smsRecord = new PaymentRequest();
				smsRecord.setMerchantNo(record.getRecordId());
				smsRecord.setBankCode(record.getRemark());
				smsDao.insertSms(smsRecord);
			}
		}
		// The refresh broadcast goes out for any non-empty list, even if no record had a known
		// type.
		if (list.size() > 0) {
			Intent intent = new Intent("com.zalrorix.dallanex.action_refresh");
			appContext.sendBroadcast(intent);
		}
	}

	static void addBills(LinkedList list, SyncRequest request) {
		MyMoneyManager.getInstance();
		MyMoneyManager.addItemBatch(list, true, request);
	}

	static void addRecords(LinkedList list, SyncRequest request) {
		MyMoneyManager.getInstance();
		MyMoneyManager.addRecordBatchFiltered(list, request);
	}

	/**
	 * 启动数据同步
	 */
	private boolean startUpload(int syncMode) {
		boolean autoSync = false;

		// Bit 0x10 decides what happens when a sync is already running: cancel it and restart, or
		// refuse.
		if ((syncMode & 0x10) == 0x10) {
			autoSync = true;
		} else {
			autoSync = false;
		}

		// Without 0x10 a running sync wins and this returns false. With it, running tasks are
		// cancelled and the executor is shut down.
		if (syncRunning) {
			if (!autoSync) {
				LogWriter.printLog(Log.INFO, "DataSyncUploaderManager", "---- cancel auto data sync -------------");
				return false;
			} else {
				cancelAll();
			}
		}
		syncRunning = true;
		// cancelAll shuts the executor down, and a shut-down executor rejects new tasks, so a
		// fresh one is made here.
		if (this.executor.isShutdown()) {
			this.executor = Executors.newSingleThreadExecutor();
		}

		// The executor is single-threaded, so the 0x100 task finishes before the 0x200 task
		// starts.
		if (autoSync) {
			syncMode |= 0x100;
			//上传
			if ((syncMode & 2) == 2) {
				DataSyncUploadTask task = new DataSyncUploadTask(this);
				task.setSyncMode(syncMode);

				String[] idAndType = getUserIdAndType();
				task.setPendingKey(idAndType[0]);
				task.setSyncVersion(idAndType[1]);
				this.primaryTask = task;
				this.executor.submit(task);
			}

			// 关闭备份
			syncMode &= ~0x100;
			syncMode |= 0x200;

			// The second task carries 0x200 in place of 0x100. Both tasks are created only when
			// bit 2 is set.
			if ((syncMode & 2) == 2) {
				DataSyncUploadTask task = new DataSyncUploadTask(this);
				task.setSyncMode(syncMode);
				String[] idAndType = getUserIdAndType();
				task.setPendingKey(idAndType[0]);
				task.setSyncVersion(idAndType[1]);

				this.secondaryTask = task;
				this.executor.submit(task);
			}
		} else {
			//（上传数据）
			if ((syncMode & 2) == 2) {
				syncMode |= 0x100;
				LogWriter.printLog(Log.INFO, "DataSyncUploaderManager", "---- auto data sync -------------");
				DataSyncUploadTask task = new DataSyncUploadTask(this);
				task.setSyncMode(syncMode);
				task.setPendingKey(getUserId());

				String[] idAndType = getUserIdAndType();
				task.setPendingKey(idAndType[0]);
				task.setSyncVersion(idAndType[1]);

				this.secondaryTask = task;
				this.executor.submit(task);

				// Until this flag is true, three upload tasks run in order: 0x100, then 0x200
				// only, then 0x100 again.
				boolean isLoginFirstSync = PreferencesManager.getBoolean("is_login_first_auto_data_sync", false);
				if (!isLoginFirstSync) {
					DataSyncUploadTask uploadTask = new DataSyncUploadTask(this);
					syncMode &= ~0x100; // 取消备份
					syncMode |= 0x200;

					uploadTask.setSyncMode(syncMode);
					uploadTask.setPendingKey(idAndType[0]);
					uploadTask.setSyncVersion(idAndType[1]);

					this.extraTask = uploadTask;
					this.executor.submit(uploadTask);

					DataSyncUploadTask syncTask = new DataSyncUploadTask(this);

					// 关闭静默式
					syncMode &= ~0x200;
					syncMode |= 0x100; // 打开备份

					syncTask.setSyncMode(syncMode);
					syncTask.setPendingKey(getUserId());
					syncTask.setPendingKey(idAndType[0]);
					syncTask.setSyncVersion(idAndType[1]);
					// Only this last task gets the refresh-on-success setting.
					syncTask.setRefreshOnSuccess(this.uploadPaused);

					this.primaryTask = syncTask;
					this.executor.submit(syncTask);
				}
			}

			//（下载数据）
			if ((syncMode & 1) == 1) {

				// syncMode still holds bits set by the upload branch above. Clearing both means
				// exactly one of 0x100 or 0x200 is set, chosen by the quiet-full-upload flag.
				syncMode &= ~0x100 & ~0x200;

				DataSyncManager.getInstance();
				if (DataSyncManager.isQuietFullUpload()) {
					syncMode |= 0x200;
				} else {
					syncMode |= 0x100;
				}

				DataSyncUploadTask task = new DataSyncUploadTask(this);
				task.setSyncMode(syncMode);
				String[] idAndType = getUserIdAndType();
				task.setPendingKey(idAndType[0]);
				task.setSyncVersion(idAndType[1]);
				this.primaryTask = task;
				this.executor.submit(task);
			}
		}
		LogWriter.printLog(Log.INFO, "DataSyncUploaderManager", "startUpload, submit upload thread");
		return true;
	}

	/**
	 * 将上传返回的id列表对应的卡删除
	 */
	boolean deleteUploadedData(LinkedList<SyncItem> results) {
		boolean success = true;
		// A null list, or nothing pending, returns true without touching anything.
		if (results != null) {
			int size = this.pendingItems.size();
			LogWriter.printLog(Log.DEBUG, "DataSyncUploaderManager", "deleteUploadedDataFromDB : process data, size is " + size);
			if (size > 0) {
				try {
					LinkedList<DataSyncBean> pibList = new LinkedList<DataSyncBean>();
					// A single entry with a nonzero error code fails the whole call before any pending
					// bean is collected.
					for (int j = 0; j < results.size(); j++) {
						int errorCode = results.get(j).errorCode;
						if (errorCode != 0) {
							return false;
						}
					}

					int recordType = 0;
					int i = 0;
					while (i < results.size()) {
						SyncItem item = results.get(i);
						int errorCode = item.errorCode;
						if (errorCode == 0) {
							LinkedList<DataSyncBean> items = DataSyncBean.filterByTypeAndAction(item.dataType, "all", this.pendingItems);
							for (int m = 0; m < items.size(); m++) {
								pibList.add(items.get(m));
								// recordType ends up as the sync type of the last entry that matched
								// at least one pending bean. It stays 0 if none matched.
								recordType = item.syncType;
							}
						} else {
							success = false;
						}
						i++;
					}
					DataSyncManager.getInstance().getRecordIdsByType(pibList, recordType);

				} catch (Exception e) {
					success = false;
					LogWriter.printLog(Log.WARN, "DataSyncUploaderManager", StackTraces.stackTraceToString(e));
				}
			}
		}
		return success;
	}

	static void addBillPeriods(LinkedList list, SyncRequest request) {
		MyMoneyManager.getInstance();
		// The list is copied into an ArrayList before the call. An empty list skips the call.
		if (list.size() > 0) {
			ArrayList records = new ArrayList(list.size());
			for (int i = 0; i < list.size(); i++) {
				records.add(i, list.get(i));
			}
			MyMoneyManager.saveInfosBatch(records, request);
		}
	}

	static void addSms(LinkedList list, SyncRequest request) {
		SmsDatabaseHelper2 store = new SmsDatabaseHelper2(appContext);
		if (list.size() > 0) {
			ArrayList records = new ArrayList(list.size());
			for (int i = 0; i < list.size(); i++) {
				records.add(i, list.get(i));
			}
			store.saveMessagesWithCallback(records, true, request);
		}
	}

	static boolean isSyncEnabled() {
		return true;
	}

	static void addCardSms(LinkedList list, SyncRequest request) {
		CardDao.getInstance();
		if (list.size() > 0) {
			ArrayList records = new ArrayList(list.size());
			for (int i = 0; i < list.size(); i++) {
				records.add(i, list.get(i));
			}
			CardDao.syncRecords(records, request);
		}
	}

	static void updateMappings(LinkedList list, SyncRequest request) {
		DataSyncManager.getInstance();
		DataSyncManager.getRecordIdsFor(list, request);
	}

	private static final Comparator<CardBean> uploadComparator = new UploadRecordComparator();

	static Map<String, String> addCards(LinkedList<CardBean> cards, SyncRequest request) {
		try {
			// A failed sort is only logged. The cards are then saved in whatever order they are
			// in.
			Collections.sort(cards, uploadComparator);
		} catch (Exception e) {
			LogWriter.log(Log.ERROR, "DataSyncUploaderManager", StackTraces.stackTraceToString(e), false);
		}
		for (int i = 0; i < cards.size(); i++) {
			CardBean card = cards.get(i);
			long userId = card.getUserId();

			// Each card is saved under CardDao's user id, and its own id is put back afterwards,
			// so the caller's beans keep their user id.
			card.setUserId(CardDao.getInstance().generateId());
			CardDao.getInstance();
			CardDao.saveCard(card);

			card.setUserId(userId);

			if ((request != null) && (request.getProgressListener() != null)) {
				// Progress counts on from the request's success count. For example, with 5 already
				// done, card i=2 reports 7.
				request.getProgressListener().onProgress(request.getProgressOffset() + i, request.getProgressTotal());
			}
		}
		// Always returns null.
		return null;
	}

	private static String getUserId() {
		return AccountManager2.getInstance().getUserValue(PrefKey.USER_ID);
	}

	private static String[] getUserIdAndType() {

		// Returns {id, "0"} for a current user, {last user id, "1"} when only a last user exists,
		// and otherwise {"", "0"}.
		String[] userIdAndType = new String[2];

		AccountManager2 am = AccountManager2.getInstance();
		if (StringUtil.isNotEmpty(am.getUserValue(PrefKey.USER_ID))) {
			userIdAndType[0] = am.getUserValue(PrefKey.USER_ID);
			userIdAndType[1] = "0";
		} else if (StringUtil.isEmpty(am.getUserValue(PrefKey.USER_ID))
				&& StringUtil.isNotEmpty(am.getUserValue(PrefKey.LAST_USER_ID))) {
			userIdAndType[0] = am.getUserValue(PrefKey.LAST_USER_ID);
			userIdAndType[1] = "1";
		} else {
			userIdAndType[0] = "";
			userIdAndType[1] = "0";
		}

		return userIdAndType;
	}

	public DataSyncUploadManager(Context context) {
		// appContext is static (the static helpers read it), so each new manager replaces it for
		// all of them.
		this.appContext = context;
	}

	/**
	 * 立即同步
	 */
	public void uploadNow() {
		if (this.appContext != null) {
			DataSyncUploadTask task = new DataSyncUploadTask(this);
			// 290 is 0x122, which sets bits 0x100, 0x20 and 2. This path skips the syncRunning
			// check.
			int syncMode = 290;
			task.setSyncMode(syncMode);
			String[] idAndType = getUserIdAndType();
			task.setPendingKey(idAndType[0]);
			task.setSyncVersion(idAndType[1]);
			this.primaryTask = task;
			this.executor.submit(task);
		}
	}

	public boolean scheduleUpload(int syncMode) {
		boolean startStatus = false;
		boolean needUpload = false;
		boolean timeElapsed = false;

		if (this.appContext != null) {
			//获取快照中上次自动同步的时间
			SharedPreferences sp = this.appContext.getSharedPreferences("data_sync", Context.MODE_PRIVATE);
			long lastSyncTime = sp.getLong("last_data_sync_time", 0);
			LogWriter.printLog(Log.INFO, "DataSyncUploaderManager", "getLastUploadTime " + lastSyncTime);

			long nowTime = System.currentTimeMillis();
			// A stored time of 0 means no sync has been recorded yet, so one is due.
			if (lastSyncTime == 0) {
				timeElapsed = true;
			} else if (nowTime - lastSyncTime > 86400000L) {
				timeElapsed = true;
			} else {
				timeElapsed = false;
			}
			// With bit 2 the elapsed-time check is ignored. Only a non-empty current user id is
			// required.
			if ((syncMode & 2) == 2) {
				// 用户没登录，不同步
				needUpload = StringUtil.isNotEmpty(getUserId());
			} else {
				needUpload = timeElapsed;
			}

			if (needUpload) {
				String networkType = SystemIdentifier.getNetworkType();
				// Types "-1" and anything outside "0" to "3" start nothing.
				if (!networkType.equals("-1")) {
					if ((networkType.equals("1")) || (networkType.equals("2")) || (networkType.equals("3"))) {
						// Under types "1" to "3", bits 2 and 0x20 together suppress the start.
						// Type "0" starts regardless of 0x20.
						if (((syncMode & 2) == 2) && ((syncMode & 0x20) == 0x20)) {
							// 不启动同步
						} else if ((syncMode & 2) == 2) {
							if (StringUtil.isNotEmpty(getUserId())) {
								startStatus = startUpload(syncMode);
							}
						} else {
							startStatus = startUpload(syncMode);
						}
					} else if (networkType.equals("0")) {
						startStatus = startUpload(syncMode);
					}
				}
			}
		}
		return startStatus;
	}

	/**
	 * 添加监听器
	 */
	public boolean addProgressListener(SyncProgressListener listener, Object bean) {
		boolean isSuccess = false;
		// Null and duplicate listeners are rejected. The bean is stored under the listener and
		// removed together with it.
		if ((!this.progressListeners.contains(listener)) && (listener != null)) {
			this.progressListeners.add(listener);
			this.listenerData.put(listener, bean);
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * 移除监听器
	 */
	public boolean removeProgressListener(SyncProgressListener listener) {
		boolean isSuccess = false;
		if (this.progressListeners.contains(listener)) {
			this.progressListeners.remove(listener);
			this.listenerData.remove(listener);
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * 取消所有
	 */
	public boolean cancelAll() {
		// Cancels and forgets all three tasks and shuts the executor down, so the next startUpload
		// builds a new executor. Clears syncRunning, which a cancelled task leaves set.
		boolean success = false;
		syncRunning = false;
		if (this.executor != null) {
			if (primaryTask != null) {
				primaryTask.cancel();
				primaryTask = null;
			}
			if (secondaryTask != null) {
				secondaryTask.cancel();
				secondaryTask = null;
			}
			if (extraTask != null) {
				extraTask.cancel();
				extraTask = null;
			}
			this.executor.shutdownNow();
			success = true;
		} else {
			for (int j = 0; j < uploadListeners.size(); j++) {
				uploadListeners.remove(j);
			}
			for (int j = 0; j < progressListeners.size(); j++) {
				progressListeners.remove(j);
			}
			this.listenerData.clear();
			this.progressListeners.clear();
			this.uploadListeners.clear();
		}
		return success;
	}

	/**
	 * 取消所有的同步任务
	 */
	public boolean cancelTasks() {
		// Only cancels. The task fields are kept and the executor stays running, unlike cancelAll.
		if (primaryTask != null) {
			primaryTask.cancel();
		}
		if (secondaryTask != null) {
			secondaryTask.cancel();
		}
		if (extraTask != null) {
			extraTask.cancel();
		}
		return true;
	}

	public void clearUploadPause() {
		this.uploadPaused = false;
	}

}
