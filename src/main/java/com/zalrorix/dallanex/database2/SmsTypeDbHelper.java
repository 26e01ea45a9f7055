package com.zalrorix.dallanex.database2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.bank2.LoginCredential;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.ArrayList;

/**
 * 短信类型相关数据库连接处理工具类
 *
 */
public final class SmsTypeDbHelper extends SQLiteOpenHelper {
	private SQLiteDatabase db = null;

	public SmsTypeDbHelper(Context context) {
		super(context, "bussiness.db", null,
				2);
	}
    /**
     * 插入短信类型数据
     * @param smsTypes 短信类型列表
     */
	public void insertTypes(ArrayList<LoginCredential> smsTypes) {
		try {
			db = getWritableDatabase();
			db.beginTransaction(); // 手动设置开始事务

			LoginCredential type;
			for (int i = 0; i < smsTypes.size(); i++) {
				type = smsTypes.get(i);
				String sql = "INSERT INTO navismstype"
						+ "(id, bank_id, bank_name, name) " +
						"VALUES (?,?,?,?);\n";
				db.execSQL(sql, new Object[] { type.getUsername(),
						type.getPassword(), type.getToken(),
						type.getDeviceId()});
			}
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			LogWriter.log(Log.ERROR, "DBNaviSMSTypeHelper",
					StackTraces.stackTraceToString(e), false);
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction(); // 处理完成
				db.close();
			}
		}
	}
	
	/**
	 * 根据短信所属银行查询所有短信息列表
	 * @param bankId 条件
	 * @return 查询结果
	 */
	public LoginCredential[] findByBankId(String bankId) {
		db = getWritableDatabase();
		String sql = "select id ,bank_id ,bank_name,name from navismstype "
				+ "where bank_id = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { bankId });
		LoginCredential[] types = null;
		int len = cursor.getCount();
		if (len > 0) {
			types = new LoginCredential[len];
			while (cursor.moveToNext()) {
				int iCur = cursor.getPosition();
				types[iCur] = new LoginCredential();
				types[iCur].setUsername(cursor.getString(cursor.getColumnIndex("id")));
				types[iCur].setPassword(cursor.getString(cursor.getColumnIndex("bank_id")));
				types[iCur].setToken(cursor.getString(cursor.getColumnIndex("bank_name")));
				types[iCur].setDeviceId(cursor.getString(cursor.getColumnIndex("name")));
			}
		}
		cursor.close();
		this.db.close();
		return types;
	}
	
    /**
     * 根据id匹配短信类型
     * @param id 短信类型id
     * @return 短信类型
     */
	public LoginCredential[] findById(String id) {
		db = getWritableDatabase();
		String sql = "select id ,bank_id ,bank_name,name from navismstype "
				+ "where id = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { id });
		LoginCredential[] types = null;
		int len = cursor.getCount();
		if (len > 0) {
			types = new LoginCredential[len];
			while (cursor.moveToNext()) {
				int iCur = cursor.getPosition();
				types[iCur] = new LoginCredential();
				types[iCur].setUsername(cursor.getString(cursor.getColumnIndex("id")));
				types[iCur].setPassword(cursor.getString(cursor.getColumnIndex("bank_id")));
				types[iCur].setToken(cursor.getString(cursor.getColumnIndex("bank_name")));
				types[iCur].setDeviceId(cursor.getString(cursor.getColumnIndex("name")));
			}
		}
		cursor.close();
		this.db.close();
		return types;
	}
	
	/**
	 * 根据短信所属银行查询所有短信息列表
	 * @param bankId 条件
	 * @return 查询结果
	 */
	public LoginCredential[] findByBankIds(ArrayList<String> bankId) {

		db = getWritableDatabase();
        int size = bankId.size();
        String buffer = placeholders(size);
		String sql = "select id ,bank_id ,bank_name,name from navismstype "
				+ "where bank_id in "+ buffer;
		Cursor cursor = db.rawQuery(sql, bankId.toArray(new String[size]));
		LoginCredential[] types = null;
		int len = cursor.getCount();
		if (len > 0) {
			types = new LoginCredential[len];
			while (cursor.moveToNext()) {
				int iCur = cursor.getPosition();
				types[iCur] = new LoginCredential();
				types[iCur].setUsername(cursor.getString(cursor.getColumnIndex("id")));
				types[iCur].setPassword(cursor.getString(cursor.getColumnIndex("bank_id")));
				types[iCur].setToken(cursor.getString(cursor.getColumnIndex("bank_name")));
				types[iCur].setDeviceId(cursor.getString(cursor.getColumnIndex("name")));
			}
		}
		cursor.close();
		this.db.close();
		return types;
	}
    /**
     * 根据短信类型id查询所属银行id
     * @param networkId 短信类型id
     * @return 银行id
     */
	public String getBankId(String networkId) {
		db = getReadableDatabase();
		String sql = "select bank_id from navismstype " +
				"where id = ?;";
		Cursor cursor = db.rawQuery(sql, new String[] { networkId });
		String bankId = "";
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			bankId = cursor.getString(cursor.getColumnIndex("bank_id"));
		}
		cursor.close();
		this.db.close();
		return bankId;
	}
	
	/**
	 * 根据银行id 将短信类型删除
	 * 
	 * @param bankId 银行id列表
	 */
	public void deleteByBankIds(ArrayList<String> bankId) {
		db = getWritableDatabase();
        int size = bankId.size();
        if (size > 0) {
            String buffer = placeholders(size);
        	
    		String sql = "DELETE FROM navismstype WHERE bank_id in " + buffer + " ;";
    		db.execSQL(sql, bankId.toArray(new Object[size]));
        }

		db.close();
	}
	
	/**
	 * 根据银行id 将短信类型删除
	 * 
	 * @param bankId 银行id
	 */
	public void deleteByBankId(String bankId) {
		db = getWritableDatabase();
		String sql = "DELETE FROM navismstype WHERE bank_id = ? ;";
		db.execSQL(sql, new Object[] { bankId });
		db.close();
	}

	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder("(");
		for (int i = 0; i < count; i++) {
			sb.append(i == 0 ? "?" : ",?");
		}
		return sb.append(")").toString();
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		String db_loc = PreferencesManager.getString2(
				"dbLoc", "");

		if ("exter".equals(db_loc)) {
			return SQLiteDatabase.openOrCreateDatabase(Environment
					.getExternalStorageDirectory()
					+ "/databases/bussiness.db", null);
		} else {
			return super.getReadableDatabase();
		}
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		String db_loc = PreferencesManager.getString2(
				"dbLoc", "");

		if ("exter".equals(db_loc)) {
			return SQLiteDatabase.openOrCreateDatabase(Environment
					.getExternalStorageDirectory()
					+ "/databases/bussiness.db", null);
		} else {
			return super.getWritableDatabase();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// create sd database if needed on external storage space
		if ("exter".equals(PreferencesManager
				.getString2("dbLoc", ""))) {
			db = SQLiteDatabase.openOrCreateDatabase(Environment
					.getExternalStorageDirectory()
					+ "/databases/bussiness.db", null);
			db.close();
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		this.db = db;
		db.execSQL("create table if not exists navismstype (_id INTEGER PRIMARY KEY,id TEXT,bank_id TEXT,bank_name TEXT,name TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
