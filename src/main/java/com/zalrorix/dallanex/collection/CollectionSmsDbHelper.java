package com.zalrorix.dallanex.collection;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.database2.NaviSmsItemHelper;
import com.zalrorix.dallanex.database2.SmsTypeDbHelper;
import com.zalrorix.dallanex.bank2.PaymentRequest;
import com.zalrorix.dallanex.dataSync.DataSyncBean;
import com.zalrorix.dallanex.dataSync.DataSyncManager;
import com.zalrorix.dallanex.dataSync.SyncRecord;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Owns the collectionsms table in user.db. Insert, update and delete queue sync entries for the
 * affected rows, then change the table and close the handle.
 */
public final class CollectionSmsDbHelper extends SQLiteOpenHelper {

	private String tag = "DBCollectionSMSHelper";
	private SQLiteDatabase database = null;
	private Context context = null;

	private final String userIdKey = "luid";

	private Object lock = new Object();

	public CollectionSmsDbHelper(Context context) {
		// Schema version 7. Raising it makes the platform call onUpgrade, but only for the
		// internal file.
		super(context, "user.db", null, 7);
		this.context = context;
	}
	
	/**
	 * The record id must parse as a long, or Long.valueOf throws NumberFormatException. insertSms
	 * does not catch that exception.
	 */
	private static void pushSyncRecord(CollectionRecord collectionRecord) {
		String luid = buildSign(collectionRecord);
		SyncRecord syncRecord = new SyncRecord();
		syncRecord.setSubtitle(luid);
		syncRecord.setTimestamp(Long.valueOf(collectionRecord.getRecordId()));
		syncRecord.setTitle("bs_cloud");
		syncRecord.setTimeFromMillis(System.currentTimeMillis());
		DataSyncManager.getInstance().addSyncItem(syncRecord);
	}

	/**
	 * Replaces luid with a sign built from remark and record id, so the remark must be set first.
	 * Insert sends dataType 1 and the other actions send 3.
	 */
	private static void uploadRecord(CollectionRecord collectionRecord, String actionType, boolean isInsert) {
		collectionRecord.setLuid(buildSign(collectionRecord));
		DataSyncBean collectionItem = new DataSyncBean();
		collectionItem.setAction(actionType);
		collectionItem.setType("bs");
		collectionItem.setKey(collectionRecord.getRecordId());
		collectionItem.buildData(collectionRecord);
		if (isInsert) {
			collectionItem.setDataType(1);
		} else {
			collectionItem.setDataType(3);
		}
		DataSyncManager.getInstance().addRecord(collectionItem);
	}

	/**
	 * Looks up the bank id for the merchant of the item with this id. Returns "" if any step
	 * throws.
	 */
	private String loadContent(String orderNo) {
		String content = "";
		try {
			PaymentRequest request = new NaviSmsItemHelper(context).findItemById(orderNo);
			content = new SmsTypeDbHelper(context).getBankId(request.getMerchantName());
		} catch (Exception e) {
			LogWriter.log(Log.ERROR, tag, StackTraces.stackTraceToString(e), false);
		}
		return content;
	}
	
	/**
	 * Copies only id, luid and name and leaves remark untouched, so callers set remark before a
	 * sign is built.
	 */
	private static void fillRecord(Cursor cursor, CollectionRecord collectionRecord) {
		collectionRecord.setRecordId(cursor.getString(cursor.getColumnIndex("id")));
		collectionRecord.setLuid(cursor.getString(cursor.getColumnIndex("luid")));
		collectionRecord.setName(cursor.getString(cursor.getColumnIndex("name")));
		collectionRecord.setType("sms");
	}
	
	private static String buildSign(CollectionRecord collectionRecord) {
		String luid = DataSyncManager.getInstance().encryptJoin(new String[]{collectionRecord.getRemark(), collectionRecord.getRecordId()});
		return luid;
	}

	/*
	 * 同步表中所有记录
	 */
	public void syncAll() {
		// One record object is reused for every row. Remark is looked up as deleteSms does, and this
		// handle is not closed.
		Cursor cursor = null;
		SQLiteDatabase database = getReadableDatabase();
		CollectionRecord collectionRecord = new CollectionRecord();
		try {
			cursor = database.rawQuery("select * from collectionsms", null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					fillRecord(cursor, collectionRecord);
					collectionRecord.setRemark(loadContent(collectionRecord.getRecordId()));
					pushSyncRecord(collectionRecord);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			LogWriter.log(Log.ERROR, "DBSMSHelper.java", StackTraces.stackTraceToString(e), false);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 插入短消息
	 */
	
	public boolean insertSms(PaymentRequest request) {
		try {
			// The remark is set before the sign is built. Both sync entries are queued before the
			// INSERT, so a failed insert returns false with them already queued.
			database = this.getReadableDatabase();
			CollectionRecord collectionRecord = new CollectionRecord();
			collectionRecord.setRecordId(request.getMerchantNo());
			collectionRecord.setType("sms");
			collectionRecord.setRemark(request.getBankCode());
			String luid = buildSign(collectionRecord);
			collectionRecord.setLuid(luid);
			pushSyncRecord(collectionRecord);
			uploadRecord(collectionRecord, "add", true);
			// The id column gets the merchant number and the name column gets the order number.
			database.execSQL("INSERT INTO collectionsms(id, luid, name) VALUES (?, ?, ?)",
					new Object[] { request.getMerchantNo(), collectionRecord.getLuid(), request.getOrderNo() });
			database.close();
		} catch (SQLException e) {
			LogWriter.printLog(Log.WARN, tag, e.toString());
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 删除短消息
	 */
	
	public void deleteByBanks(ArrayList<String> bankIds) {
		SmsTypeDbHelper typeHelper = new SmsTypeDbHelper(context);
		for (PaymentRequest sms : listSms()) {
			if (bankIds.contains(typeHelper.getBankId(sms.getCategoryId()))) {
				deleteSms(sms.getMerchantNo());
			}
		}
	}

	public boolean deleteSms(String recordId) {
		try {
			database = this.getWritableDatabase();
			Cursor cursor = null;
			try {
				String sizeStr = "select * FROM collectionsms WHERE id = ?";
				// Each matching row gets a "del" upload first. A failure while reading is only
				// logged, and the DELETE still runs.
				cursor = database.rawQuery(sizeStr, new String[] { recordId });
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						CollectionRecord collectionRecord = new CollectionRecord();
						fillRecord(cursor, collectionRecord);
						collectionRecord.setType("sms");
						collectionRecord.setRemark(loadContent(collectionRecord.getRecordId()));
						uploadRecord(collectionRecord, "del", false);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				LogWriter.log(Log.ERROR, tag, StackTraces.stackTraceToString(e), false);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			String sql = "DELETE FROM collectionsms WHERE id = ?";
			database.execSQL(sql, new Object[] { recordId });
			database.close();
		} catch (SQLException e) {
			LogWriter.printLog(Log.WARN, tag, e.toString());
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 更新短消息名称
	 */
	
	public boolean updateSmsName(String classId, String className) {
		// A null name returns false without opening the database.
		if (className == null) {
			return false;
		}
		try {
			database = this.getWritableDatabase();
			Cursor cursor = null;
			try {
				String sql = "select * FROM collectionsms WHERE id = ?";
				cursor = database.rawQuery(sql, new String[] { classId });
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						CollectionRecord collectionRecord = new CollectionRecord();
						fillRecord(cursor, collectionRecord);
						collectionRecord.setName(className);
						collectionRecord.setType("sms");
						collectionRecord.setRemark(loadContent(classId));
						uploadRecord(collectionRecord, "upd", false);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				LogWriter.log(Log.ERROR, tag, StackTraces.stackTraceToString(e), false);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			ContentValues values = new ContentValues();
			String whereArgs[] = { classId };
			// 指定要去更新的内容
			values.put("name", className);
			database.update("collectionsms", values, "id=?", whereArgs);
			database.close();
		} catch (SQLException e) {
			LogWriter.printLog(Log.WARN, tag, e.toString());
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 删除多条短消息
	 */
	
	public boolean deleteSmsIds(ArrayList<String> recordIdList) {
		try {
			database = this.getWritableDatabase();
			// Builds one placeholder per id, so 3 ids give "(?,?,?)". An empty list leaves just
			// "(", both statements fail and false is returned. A null list throws
			// NullPointerException.
			int recordIdListSize = recordIdList.size();
			String classIds = "(";
			for (int i = 0; i < recordIdListSize; i++) {
				classIds = (i != recordIdListSize - 1) ? classIds + "?," : classIds + "?)";
			}
			String[] idArgs = recordIdList.toArray(new String[recordIdListSize]);
			
			Cursor cursor = null;
			try {
				String sizeStr = "select * FROM collectionsms WHERE id in " + classIds;
				cursor = database.rawQuery(sizeStr, idArgs);
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						CollectionRecord collectionRecord = new CollectionRecord();
						fillRecord(cursor, collectionRecord);
						collectionRecord.setType("sms");
						collectionRecord.setRemark(loadContent(collectionRecord.getRecordId()));
						uploadRecord(collectionRecord, "del", false);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				LogWriter.log(Log.ERROR, tag, StackTraces.stackTraceToString(e), false);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			database.execSQL("delete from collectionsms WHERE id in " + classIds, idArgs);
			database.close();
		} catch (SQLException e) {
			LogWriter.printLog(Log.WARN, tag, e.toString());
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public ArrayList<PaymentRequest> listSms() {
		database = this.getWritableDatabase();
		// LinkedHashMap keeps row order. A repeated id keeps its first position but the last name
		// read. With no rows an empty list is returned.
		Cursor cursor = database.rawQuery("select id, type_id, name, descr, value, explain from collectionsms", null);
		int recordCount = cursor.getCount();
		ArrayList<PaymentRequest> requestList = new ArrayList<PaymentRequest>(3);
		LinkedHashMap<String, String> idNameMap = new LinkedHashMap<String, String>();
		if (recordCount > 0) {
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				idNameMap.put(id, name);
			}
		}
		cursor.close();
		database.close();
		if (idNameMap.size() > 0) {
			return new NaviSmsItemHelper(context).findItemsByMap(idNameMap);
		}
		return requestList;
	}

	/**
	 * 删除多条短消息
	 */
	public void clearSmsIds(ArrayList<String> orderIdList) {
		database = this.getWritableDatabase();
		// A null or empty list only opens and closes the database. Otherwise this works like
		// deleteSmsIds, except that SQL errors from the DELETE reach the caller.
		if (orderIdList != null && orderIdList.size() > 0) {
			int orderIdListSize = orderIdList.size();
			String strOrderIds = "(";
			for (int i = 0; i < orderIdListSize; i++) {
				strOrderIds = (i != orderIdListSize - 1) ? strOrderIds + "?," : strOrderIds + "?)";
			}
			String[] idArgs = orderIdList.toArray(new String[orderIdListSize]);
			if (strOrderIds.length() > 0) {
				Cursor cursor = null;
				try {
					String sizeStr = "select * FROM collectionsms WHERE id in " + strOrderIds;
					cursor = database.rawQuery(sizeStr, idArgs);
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						do {
							CollectionRecord collectionRecord = new CollectionRecord();
							fillRecord(cursor, collectionRecord);
							collectionRecord.setType("sms");
							collectionRecord.setRemark(loadContent(collectionRecord.getRecordId()));
							uploadRecord(collectionRecord, "del", false);
						} while (cursor.moveToNext());
					}
				} catch (Exception e) {
					LogWriter.log(Log.ERROR, tag, StackTraces.stackTraceToString(e), false);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				database.execSQL("delete from collectionsms WHERE id in " + strOrderIds, idArgs);
			}
		}
		database.close();
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase readableDatabase = null;
		// When the preference dbLoc is "exter", the external file is opened directly with a new
		// handle on each call. onCreate and onUpgrade never run for it, so onOpen is called here
		// to create the table.
		if ("exter".equals(PreferencesManager.getString2("dbLoc", ""))) {
			readableDatabase = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory() + "/databases/user.db", null);
			onOpen(readableDatabase);
		} else {
			readableDatabase = super.getReadableDatabase();
		}
		return readableDatabase;
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase writableDatabase = null;
		// Makes the same location choice as getReadableDatabase.
		if ("exter".equals(PreferencesManager.getString2("dbLoc", ""))) {
			writableDatabase = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory() + "/databases/user.db", null);
			onOpen(writableDatabase);
		} else {
			writableDatabase = super.getWritableDatabase();
		}
		return writableDatabase;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// The table is created in onOpen. This only makes sure the external file exists when that
		// location is chosen.
		if ("exter".equals(PreferencesManager.getString2("dbLoc", ""))) {
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory() + "/databases/user.db", null);
			db.close();
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Stored so the mutators can close it. Each open replaces it.
		database = db;
		// 创建表
		String sqlCollectionSms = "create table if not exists collectionsms (_id INTEGER PRIMARY KEY,"
				+ "id TEXT,type_id TEXT,name TEXT,descr TEXT,value TEXT,explain TEXT, " + userIdKey + " TEXT);";
		// Runs on every open, so "if not exists" keeps repeated calls harmless.
		db.execSQL(sqlCollectionSms);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// All three ALTERs run whatever oldVersion is. Each has its own try, so a column that
		// already exists or a missing table is reported and the rest still run.
		try {
			db.execSQL("alter table collectionsms add " + userIdKey + " text");
		} catch (Exception e) {
			LogWriter.reportException(context, tag, e);
		}
		
		try {
			db.execSQL("alter table collectiontel add " + userIdKey + " text");
		} catch (Exception e) {
			LogWriter.reportException(context, tag, e);
		}

		try {
			db.execSQL("alter table collectionwebsite add " + userIdKey + " text");
		} catch (Exception e) {
			LogWriter.reportException(context, tag, e);
		}
	}
}
