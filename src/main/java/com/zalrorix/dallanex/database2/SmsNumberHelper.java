package com.zalrorix.dallanex.database2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.bank2.TransferParty;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.ArrayList;

//短信号码数据库操作
public final class SmsNumberHelper extends SQLiteOpenHelper {
	
	public static byte[] lock = new byte[0];
	
	private SQLiteDatabase database = null;
	
	public SmsNumberHelper(Context context) {
		super(context, "bussiness.db", null, 2);
	}
	
	@Override
	public synchronized void close() {
		super.close();
		if (database != null) {
			database.close();
		}
	}
	
	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		if("exter".equals(PreferencesManager.getString2("dbLoc", ""))){
			database = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory()+"/databases/bussiness.db", null);
			onOpen(database);
			return database;
		}
		return super.getReadableDatabase();
	}
	
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		if("exter".equals(PreferencesManager.getString2("dbLoc", ""))){
			database = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory()+"/databases/bussiness.db", null);
			onOpen(database);
			return database;
		}
		return super.getWritableDatabase();
	}
  						  
	@Override
	public void onCreate(SQLiteDatabase db) {
		if("exter".equals(PreferencesManager.getString2("dbLoc", ""))){
			SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory()+"/databases/bussiness.db", null).close();
		}
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		database = db;
		db.execSQL("create table if not exists " + "smsnumber" + " ("
						+ "_id INTEGER PRIMARY KEY," + "bank_id TEXT,"
						+ "number TEXT," + "name TEXT" + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	public void insertAll(ArrayList<TransferParty> smsNumberInfo) {
		synchronized (lock) {
			database = getWritableDatabase();
			final int length = smsNumberInfo.size();
			for (int ii = 0; ii < length; ii++) {
				String sql = "INSERT INTO smsnumber(bank_id, number, name) VALUES (?,?,?);\n";
				database.execSQL(sql, new Object[] {
						smsNumberInfo.get(ii).getOrderId(),
						smsNumberInfo.get(ii).getPayerName(),
						smsNumberInfo.get(ii).getPayeeName()
				});
			}
			database.close();
		}
	}
	
	public TransferParty[] findAll() {
		synchronized (lock) {
			database = getWritableDatabase();
			String sql = "select bank_id, number, name from smsnumber";
			Cursor cursor = database.rawQuery(sql, null);
			LogWriter.printLog(Log.INFO, "wahaha", "getSMSNumberInfo "
					+ cursor.getCount());
			TransferParty[] smsNumberInfos = new TransferParty[cursor
					.getCount()];
			TransferParty smsNumberInfo;
			while (cursor.moveToNext()) {
				int ii = cursor.getPosition();
				smsNumberInfo = new TransferParty();
				smsNumberInfo.setOrderId((cursor.getString(cursor
						.getColumnIndex("bank_id"))));
				smsNumberInfo.setPayerName(cursor.getString(
						cursor.getColumnIndex("number")).split("\\|")[0]);
				smsNumberInfo.setPayeeName(cursor.getString(cursor
						.getColumnIndex("name")));
				smsNumberInfos[ii] = smsNumberInfo;
			}
			cursor.close();
			database.close();
			return smsNumberInfos;
		}
	}
	
	public void deleteAll(){
		synchronized (lock) {
			database = getWritableDatabase();
			database.execSQL("DELETE FROM smsnumber ;");
			database.close();
		}
	}
	
	public void deleteByBankIds(ArrayList<String> bankIds) {
		synchronized (lock) {
			database = getWritableDatabase();

			String sql = "(";
			int count = bankIds.size();
			for (int ii = 0; ii < count; ii++) {
				if (ii != (count - 1)) {
					sql += "?,";
				} else {
					sql += "?)";
				}
			}

			String sqlorder = "delete from smsnumber where bank_id in " + sql;
			database.execSQL(sqlorder, bankIds.toArray());
			database.close();
		}
	}
	
	
	public int count2() {
		int result = 0;
		synchronized (lock) {
			database = getWritableDatabase();
			Cursor cursor = null;
			try {
				String sql = "select count(*) from smsnumber";
				cursor = database.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					result = cursor.getInt(0);
				}
			} catch (Exception e) {
				LogWriter.log(Log.ERROR, "DBSMSNumberHelper",
						StackTraces.stackTraceToString(e), false);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return result;
	}
}
