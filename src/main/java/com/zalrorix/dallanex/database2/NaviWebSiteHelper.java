package com.zalrorix.dallanex.database2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.bank2.MerchantInfo;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map.Entry;
import java.util.Set;

//导航网点数据库操作
public final class NaviWebSiteHelper extends SQLiteOpenHelper {

	

	public NaviWebSiteHelper(Context context) {

		super(context, "bussiness.db", null, 2);
	}

	private SQLiteDatabase database = null;

	@Override
	public synchronized void close() {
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
		db.execSQL("create table if not exists " + "naviwebsite" + " (" +
				"_id INTEGER PRIMARY KEY," +
				"id TEXT," + "bank_id TEXT," + "name TEXT," + "website TEXT," +
				"content TEXT, show_index TEXT, card_type TEXT, " +
				"card_image BINARY , type TEXT, short_name TEXT " + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/* 用于查找编号为id的网点信息 */
	public MerchantInfo findById(String id) {
		if (id == null || id.length() <= 0) {
			return null;
		}
		String sql = null;
		Cursor c = null;
		MerchantInfo info = null;
		database = getReadableDatabase();
		sql = "select " + "id, " + "bank_id, " + "name, " + "website, "
				+ "content, " + "show_index, " + "card_type, " + "card_image, "
				+ "type, " + "short_name "
				+ "from naviwebsite where id = ?";
		c = database.rawQuery(sql, new String[] { id });
		if (c.getCount() > 0) {
			c.moveToFirst();
			info = new MerchantInfo();
			info.setMerchantId(c.getString(c.getColumnIndex("id")));
			info.setMerchantName(c.getString(c.getColumnIndex("bank_id")));
			info.setTerminalId(c.getString(c.getColumnIndex("name")));
			info.setTerminalName(c.getString(c.getColumnIndex("website")));
			info.setOperator(c.getString(c.getColumnIndex("content")));
			info.setOperatorName(c.getString(c.getColumnIndex("show_index")));
			info.setChannel(c.getString(c.getColumnIndex("card_type")));
			info.setAttachment(c.getBlob(c.getColumnIndex("card_image")));
			info.setUpdateTime(c.getString(c.getColumnIndex("type")));
			info.setStatus(c.getString(c.getColumnIndex("short_name")));
		}
		c.close();
		database.close();
		return info;
	}

	/* 用于查找指定编号信息 */
	public ArrayList<MerchantInfo> findAllByIds(
			LinkedHashMap<String, String> ids) {
		String sql = null;
		Cursor c = null;
		ArrayList<MerchantInfo> allBanks = new ArrayList<MerchantInfo>(3);
		if (ids == null || ids.size() <= 0) {
			return allBanks;
		}
		database = getReadableDatabase();
		Set<Entry<String, String>> ss = ids.entrySet();
		for (Entry<String, String> s : ss) {
			String id = s.getKey();
			String name = s.getValue();
			sql = "select " + "id, " + "bank_id, " + "name, " + "website, "
					+ "content, " + "show_index, " + "card_type, "
					+ "card_image, " + "type, " + "short_name "
					+ "from naviwebsite where id = ?";
			// id 为空时不绑定参数，条件不成立，查询结果为空
			c = database.rawQuery(sql, id == null ? null : new String[] { id });
			if (c.getCount() > 0) {
				c.moveToFirst();
				MerchantInfo info = new MerchantInfo();
				info.setMerchantId(c.getString(c.getColumnIndex("id")));
				info.setMerchantName(c.getString(c.getColumnIndex("bank_id")));
				info.setTerminalName(c.getString(c.getColumnIndex("website")));
				String operator = c.getString(c.getColumnIndex("content"));
				info.setOperator(operator);
				info.setOperatorName(c.getString(c.getColumnIndex("show_index")));
				info.setChannel(c.getString(c.getColumnIndex("card_type")));  
				info.setAttachment(c.getBlob(c.getColumnIndex("card_image")));
				info.setUpdateTime(c.getString(c.getColumnIndex("type")));
				info.setStatus(c.getString(c.getColumnIndex("short_name")));
				if (name != null) {
					if (name.length() <= 0) {
						name = c.getString(c.getColumnIndex("name")) + operator;
					}
				} else {
					name = c.getString(c.getColumnIndex("name")) + operator;
				}
				info.setTerminalId(name);
				allBanks.add(info);
			}
			c.close();
		}
		database.close();
		return allBanks;
	}

	/* 将正常的网点信息加入数据库 */
	public void insertAll(ArrayList<MerchantInfo> merchants) {
		try {
			database = getWritableDatabase();
			database.beginTransaction();
			for (int i = 0; i < merchants.size(); i++) {
				MerchantInfo info = merchants.get(i);
				String sql = "INSERT INTO naviwebsite("
						+ "id, "
						+ "bank_id, "
						+ "name, "
						+ "website, "
						+ "content, "
						+ "show_index, "
						+ "card_type, "
						+ "card_image, "
						+ "type, "
						+ "short_name "
						+ ") "
						+ "VALUES (?,?,?,?,?,?,?,?,?,?);\n";
				database.execSQL(
						sql,
						new Object[] {
								info.getMerchantId(),
								info.getMerchantName(),
								info.getTerminalId(),
								info.getTerminalName(),
								info.getOperator(),
								info.getOperatorName(),
								info.getChannel(),
								info.getAttachment(),
								info.getUpdateTime(),
								info.getStatus()
						});
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			LogWriter.log(Log.ERROR, "DBNaviWebSiteHelper",
					StackTraces.stackTraceToString(e), false);
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.endTransaction();
				database.close();
			}
		}
	}

	public void updateCardImages(Hashtable<String, byte[]> images) {
		try {
			database = getWritableDatabase();
			database.beginTransaction();
			Set<String> ids = images.keySet();
			for (String id : ids) {
				byte[] image = images.get(id);
				database.execSQL("UPDATE naviwebsite SET "
						+ "card_image = ? where id = ? ", new Object[] {
						image, id });
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			LogWriter.log(Log.ERROR, "DBNaviWebSiteHelper",
					StackTraces.stackTraceToString(e), false);
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.endTransaction();
				database.close();
			}
		}
	}

	/* 查找所有的网点信息 */
	public MerchantInfo[] findAll() {
		database = getWritableDatabase();
		String sql = "select " + "id, " + "bank_id, " + "name, " + "website, "
				+ "content, " + "show_index, " + "card_type, " + "card_image, "
				+ "type, " + "short_name " + "from naviwebsite";
		Cursor c = database.rawQuery(sql, null);
		int count = c.getCount();
		MerchantInfo[] allBanks = null;
		if (count > 0) {
			allBanks = new MerchantInfo[count];
			while (c.moveToNext()) {
				int position = c.getPosition();
				allBanks[position] = new MerchantInfo();
				allBanks[position].setMerchantId(c.getString(c
						.getColumnIndex("id")));
				allBanks[position].setMerchantName(c.getString(c
						.getColumnIndex("bank_id")));
				allBanks[position].setTerminalId(c.getString(c
						.getColumnIndex("name")));
				allBanks[position].setTerminalName(c.getString(c
						.getColumnIndex("website")));
				allBanks[position].setOperator(c.getString(c
						.getColumnIndex("content")));
				allBanks[position].setOperatorName(c.getString(c
						.getColumnIndex("show_index")));
				allBanks[position].setChannel(c.getString(c
						.getColumnIndex("card_type")));
				allBanks[position].setAttachment(c.getBlob(c
						.getColumnIndex("card_image")));
				allBanks[position].setUpdateTime(c.getString(c
						.getColumnIndex("type")));
				allBanks[position].setStatus(c.getString(c
						.getColumnIndex("short_name")));
			}
		}
		c.close();
		database.close();
		return allBanks;
	}

	/* 删除变动了的银行ID的网点和客服信息 */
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

		String sqlorder = "delete from naviwebsite where bank_id in " + sql;
		database.execSQL(sqlorder, bankIds.toArray());
		database.close();
	}

	/* 根据银行ID查询该银行下所有网点信息 */
	public MerchantInfo[] findByBankId(String bankId) {
		String sql = null;
		Cursor c = null;
		MerchantInfo[] allTels = null;

		database = getWritableDatabase();
		sql = "select " + "id, " + "bank_id, " + "name, " + "website, "
				+ "content, " + "show_index, " + "card_type, " + "card_image, "
				+ "type, " + "short_name "
				+ "from naviwebsite where bank_id = ?";

		// bankId 为空时不绑定参数，条件不成立，查询结果为空
		c = database.rawQuery(sql, bankId == null ? null : new String[] { bankId });
		int count = c.getCount();
		if (count > 0) {
			allTels = new MerchantInfo[count];
			while (c.moveToNext()) {
				int position = c.getPosition();
				allTels[position] = new MerchantInfo();
				allTels[position].setMerchantId(c.getString(c
						.getColumnIndex("id")));
				allTels[position].setMerchantName(c.getString(c
						.getColumnIndex("bank_id")));
				allTels[position].setTerminalId(c.getString(c
						.getColumnIndex("name")));
				allTels[position].setTerminalName(c.getString(c
						.getColumnIndex("website")));
				allTels[position].setOperator(c.getString(c
						.getColumnIndex("content")));
				allTels[position].setOperatorName(c.getString(c
						.getColumnIndex("show_index")));
				allTels[position].setChannel(c.getString(c
						.getColumnIndex("card_type")));
				allTels[position].setAttachment(c.getBlob(c
						.getColumnIndex("card_image")));
				allTels[position].setUpdateTime(c.getString(c
						.getColumnIndex("type")));
				allTels[position].setStatus(c.getString(c
						.getColumnIndex("short_name")));
			}
		}

		c.close();
		database.close();
		return allTels;
	}

	/* 根据银行ID删除数据表表中该银行下的所有网点信息 */
	public void deleteByBankId(String bankId) {
		String sql = null;
		database = getWritableDatabase();
		sql = "DELETE FROM naviwebsite WHERE bank_id = ? ;";
		database.execSQL(sql, new Object[] { bankId });
		database.close();
	}

}
