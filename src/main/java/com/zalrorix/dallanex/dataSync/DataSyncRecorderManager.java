/*
 * Wraps a DataSyncDbHelper for record and mapping storage, keeps a process-wide id counter, and
 * hashes joined keys. The context constructor sets the shared appContext and opens the database.
 * It seeds the static counter from openDatabase only while the counter is 0, so the first instance
 * seeds it and later instances keep the running value. Record writes through addRecord can call
 * back into DataSyncManager to schedule an upload. Most other methods pass straight through to the
 * helper.
 */
package com.zalrorix.dallanex.dataSync;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.FileLogger;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import org.zalrorix.framework.util.StringUtil;

import java.util.LinkedList;
import java.util.List;

public final class DataSyncRecorderManager extends ContextHolder {
	
	private DataSyncDbHelper storage = null;
	private AccountManager2 accountStore = null;
	/**
	 * Static so that ids stay unique across instances; 0 means not yet seeded.
	 */
	private static long recordCounter = 0;
	
	/**
	 * Sets no fields, so storage and accountStore stay null for an instance built this way.
	 */
	public DataSyncRecorderManager(){}
	
	public DataSyncRecorderManager(Context context) {
		appContext = context;
		if (storage == null) {
			storage = new DataSyncDbHelper(context);
		}
		if (recordCounter == 0) {
			recordCounter = storage.openDatabase();
		}
		if (accountStore == null) {
			accountStore = AccountManager2.getInstance();
		}
	}

	/**
	 * The class lock is what guards the static counter, because the instance lock alone would not
	 * cover two different instances. Pre-increment means a counter seeded with 10 hands out 11
	 * first.
	 */
	public final synchronized long nextId() {
		synchronized (DataSyncRecorderManager.class) {
			return ++DataSyncRecorderManager.recordCounter;
		}
	}

	public final long addRecord(DataSyncBean record) {
		long addedId = storage.saveRecord(record);
		int dataType = record.getDataType();
		// Only checks that the account store exists, which is the case after the context
		// constructor.
		boolean loggedIn = (accountStore != null) ? true : false;
		// Bit test: data type 3 (binary 11) schedules an upload, while data type 1 does not.
		if ((dataType & 2) == 2 && loggedIn) {
			// flag 2 set: schedule a sync upload
			DataSyncManager.getInstance();
			DataSyncManager.setQuietMode(true);
		}
		return addedId;
	}

	public final long addSyncItem(SyncRecord record) {
		return storage.saveMapping(record);
	}

	public final long addSyncItems(List<SyncRecord> records) {
		return storage.updateMappings(records);
	}

	public final LinkedList<DataSyncBean> queryRecords(SyncRequest params) {
		return storage.queryRecords(params);
	}

	public final long[] getRecordIds(LinkedList<DataSyncBean> records) {
		return storage.insertRecords(records);
	}

	public final long[] getRecordIdsByType(LinkedList<DataSyncBean> records, int type) {
		return storage.insertRecordsWithFlags(records, type);
	}

	public final long[] getRecordIdsFor(LinkedList<SyncParams> records, SyncRequest param) {
		return storage.updateMappingsFromList(records, param);
	}

	public final String[] queryKeys(String pkgName, String category) {
		return storage.findMappingGuid(pkgName, category);
	}

	public final long updateRecord(DataSyncBean record) {
		// Writes through the same saveRecord as addRecord but never schedules an upload; -1
		// signals a failed save, and the outcome is written to the sync log.
		long result = storage.saveRecord(record);
		if (result != -1) {
			FileLogger.writeSyncLog("add record", "Succ");
			FileLogger.writeSyncLog("ID is ", record.getRecordId() + "");
			FileLogger.writeSyncLog("action is ", record.getAction());
			FileLogger.writeSyncLog("type is ", record.getType());
			FileLogger.writeSyncLog("data is ", record.getFormattedData());
		} else {
			FileLogger.writeSyncLog("add record", "fail");
		}

		return result;
	}

	public final long updateSyncItem(SyncRecord record) {
		return storage.updateMapping(record);
	}

	public final long[] updateSyncItems(LinkedList<SyncRecord> records) {
		return storage.insertMappings(records);
	}

	public final long deleteSyncItem(SyncRecord record) {
		return storage.deleteMapping(record);
	}

	// joins the non-empty keys and encodes the result with EncryptFactory
	public static String encryptJoin(String[] keys) {
        String s = "";
        int i = 0;
        // Empty keys are skipped, so ["ab", "", "cd"] hashes "abcd", the same input as ["ab",
        // "cd"].
        for (; i < keys.length; i++) {
                if (StringUtil.isNotEmpty(keys[i])) {
                        s += keys[i];
                }
        }

        try {
                s = EncryptFactory.md5Hex(s);
        } catch (Exception e) {
                LogWriter.log(Log.ERROR, "DataSyncRecorderManager.java",
                                StackTraces.stackTraceToString(e), false);
                e.printStackTrace();
        }
        return s;
}
}
