package com.zalrorix.dallanex.database2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.bank2.OrderDetail;

public final class VersionHelper extends SQLiteOpenHelper {

	public VersionHelper(Context context) {
		super(context, "bussiness.db", null, 2);
	}

	public static byte[] lock = new byte[0];

	private SQLiteDatabase database = null;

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
		db.execSQL("create table if not exists " + "version" + " ("
				+ "_id INTEGER PRIMARY KEY, " + "bank_version TEXT,"
				+ "bank_id TEXT," + "tel_version TEXT, "
				+ "sms_version TEXT," + "website_version TEXT" + ");");
 
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void saveAll(OrderDetail[] details) {
		synchronized (lock) {
			database = getWritableDatabase();
			database.execSQL("DELETE FROM version ;");
			for (int i = 0; i < details.length; i++) {
				String sql = "INSERT INTO version("
						+ "bank_version, "
						+ "bank_id, "
						+ "tel_version, "
						+ "sms_version,"
						+ "website_version"
						+ ") "
						+ "VALUES (?,?,?,?,?);\n";
				database.execSQL(
						sql,
						new Object[] { 
								details[i].getOrderId(),
								details[i].getMerchantName(),
								details[i].getAmount(),
								details[i].getCurrency(),
								details[i].getGoodsName() 
						});
			}
			database.close();
		}
	}

	public OrderDetail[] findAll() {
		synchronized (lock) {
			database = getReadableDatabase();
			Cursor cursor = null;
			OrderDetail[] details = null;
			try {
				String sql = "select " 
						+ "bank_version,"
						+ "bank_id,"
						+ "tel_version,"
						+ "sms_version,"
						+ "website_version "
						+ "from version";
				cursor = database.rawQuery(sql, null);
				if (cursor != null) {
					details = new OrderDetail[cursor.getCount()];
					while (cursor.moveToNext()) {
						int position = cursor.getPosition();
						details[position] = new OrderDetail();
						details[position].setOrderId(getColumnString(cursor,
								"bank_version"));
						details[position].setMerchantName(getColumnString(
								cursor, "bank_id"));
						details[position].setAmount(getColumnString(cursor,
								"tel_version"));
						details[position].setCurrency(getColumnString(cursor,
								"sms_version"));
						details[position].setGoodsName(getColumnString(cursor,
								"website_version"));
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (database != null) {
					database.close();
				}
			}
			return details;
		}
	}

	private static String getColumnString(Cursor c, String columnName) {
		return c.getString(c.getColumnIndex(columnName));
	}

}
