package com.zalrorix.dallanex.database2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.bank2.SettlementParty;

import java.util.ArrayList;

//电话号码数据库操作
public final class TelNumberHelper extends SQLiteOpenHelper {


	
	public TelNumberHelper(Context context) {
		super(context, "bussiness.db", null, 2);
	}
	
	SQLiteDatabase database = null;
	
	@Override
	public  synchronized void close() {
		super.close();
	}
	
	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		if("exter".equals(PreferencesManager.getString2("dbLoc", ""))){
			return SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory()+"/databases/bussiness.db", null);
		}
		return super.getReadableDatabase();
	}
	
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		if("exter".equals(PreferencesManager.getString2("dbLoc", ""))){
			return SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory()+"/databases/bussiness.db", null);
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
		db.execSQL("create table if not exists " + "telnumber" + " ("
						+ "_id INTEGER PRIMARY KEY," + "bank_id TEXT,"
						+ "number TEXT," + "name TEXT" + ");");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	public synchronized void insertAll(ArrayList<SettlementParty> enquirys) {
		database = getWritableDatabase();
			int count = enquirys.size();
			for (int ii = 0; ii < count; ii++) {
				String sql = "INSERT INTO telnumber(bank_id, number, name) VALUES (?,?,?);\n";
				database.execSQL(
						sql,
						new Object[] { enquirys.get(ii).getSourceAccount() ,
								enquirys.get(ii).getTargetAccount() ,
								enquirys.get(ii).getMemo()
						});
			}
				database.close();
	}
	
	public SettlementParty[] findAll() {
		String sql = null;
		database = getWritableDatabase();
		sql = "select bank_id, number, name from telnumber";
		Cursor cursor = database.rawQuery(sql, null);
		SettlementParty[] enquirys = new SettlementParty[cursor.getCount()];
		SettlementParty enquiry;
		while (cursor.moveToNext()) {
			int ii = cursor.getPosition();
			enquiry = new SettlementParty();
			enquiry.setSourceAccount(cursor.getString(cursor
					.getColumnIndex("bank_id")));
			enquiry.setTargetAccount(cursor.getString(cursor
					.getColumnIndex("number")));
			enquiry.setMemo(cursor.getString(cursor
					.getColumnIndex("name")));
			enquirys[ii] = enquiry;
		}
		cursor.close();
		database.close();
		return enquirys;
	}
	
	public void deleteAll(){
		database = getWritableDatabase();
		database.execSQL("DELETE FROM telnumber ;");
		database.close();
	}
	
	public void deleteByBankIds(ArrayList<String> bankIds) {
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
		String sqlorder = "delete from telnumber where bank_id in " + sql;
		database.execSQL(sqlorder, bankIds.toArray());
		database.close();
	}
	
}
