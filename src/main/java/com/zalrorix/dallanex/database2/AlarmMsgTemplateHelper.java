/*
 * Keeps alarm SMS templates in the alarm_msg_template table of bussiness.db and maps each row onto
 * a DisplayConfig (template_id to title, his_id to subtitle, bank_id to footer, type to sortOrder,
 * template to description, with status written from level). Reads go through loadTemplates, which
 * fills a static list once and returns it on later calls. saveTemplates compares incoming
 * templates with that list by template_id, writes updates and inserts in one transaction, then
 * drops the cached lists so the next read reloads. getMaxHisId gives the largest numeric his_id.
 * The database is either the app-private file or, when the dbLoc preference is "exter", a file
 * under external storage, and the table itself is created in onOpen.
 */
package com.zalrorix.dallanex.database2;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.bank2.DisplayConfig;
import com.zalrorix.dallanex.log.LogWriter;

import java.util.ArrayList;

/**
 * 提醒短信模板数据库
 */
public final class AlarmMsgTemplateHelper extends SQLiteOpenHelper {
	public static byte[] lock = new byte[0];

	// 短信模板缓存
	private static ArrayList<DisplayConfig> cachedTemplates = null;
	private String tag = "DBAlarmMsgTemplateHelper";

	public AlarmMsgTemplateHelper(Context context) {
		// Same file name and version as BankInfoHelper, so both helpers work on one database file
		// with separate tables.
		super(context, "bussiness.db", null, 2);
	}

	/**
	 * 通过ID获取短信模板
	 * 
	 * @param aTemplates
	 *            缓冲
	 * @param aId
	 *            id
	 * @return 找到的模板可能为null
	 */
	private static DisplayConfig findById(ArrayList<DisplayConfig> aTemplates,
			String aId) {
		// Returns the first entry whose title equals aId, or null when the list is null or has no
		// match; aId must not be null once the list has entries, since equals is called on it.
		DisplayConfig data = null;
		if (aTemplates != null) {
			for (int i = 0, len = aTemplates.size(); i < len; i++) {
				data = aTemplates.get(i);
				if (aId.equals(data.getTitle())) {
					break;
				} else {
					data = null;
				}
			}
		}
		return data;
	}

	private static ArrayList<DisplayConfig> loadedTemplates = null;

	private ArrayList<DisplayConfig> loadTemplates() {
		// The static list is shared by all instances and stays until saveTemplates resets it; when
		// the table was empty it is still null, so the query runs again next time and null is
		// returned.
		if (loadedTemplates != null) {
			return loadedTemplates;
		}
		SQLiteDatabase db = getReadableDatabase();
		String sql = " select template_id, his_id, bank_id, type, template from alarm_msg_template";
		DisplayConfig msgConfig = null;
		Cursor c = null;
		try {
		c = db.rawQuery(sql, null);
		if (c.getCount() > 0) {
			loadedTemplates = new ArrayList<DisplayConfig>(3);
			c.moveToFirst();
			do {
				msgConfig = new DisplayConfig();
				msgConfig.setTitle(c.getString(c
						.getColumnIndex("template_id")));
				msgConfig.setSubtitle(c.getString(c.getColumnIndex("his_id")));
				msgConfig.setFooter(c.getString(c.getColumnIndex("bank_id")));
				msgConfig.setSortOrder(c.getInt(c.getColumnIndex("type")));
				msgConfig.setDescription(c.getString(c
						.getColumnIndex("template")));
				loadedTemplates.add(msgConfig);
			} while (c.moveToNext());
		}
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return loadedTemplates;
	}

	/**
	 * 查询当前数据库中最大的 his_id
	 * 
	 * @return 数据库中存储的最大 his_id，没有时为"0"
	 */
	public String getMaxHisId() {
		String mId = "0";
		SQLiteDatabase db = getReadableDatabase();
		// Casting to bigint gives integer affinity, so ids compare as numbers: with his_id values
		// "9" and "10" the result is "10", not the text maximum "9". On an empty table MAX yields
		// NULL, which the return line turns into "0".
		String sql = " select max (cast (his_id as bigint ))  from alarm_msg_template";
		Cursor c = db.rawQuery(sql, null);
		if (c.getCount() > 0) {
			c.moveToFirst();
			mId = c.getString(0);
		}
		c.close();
		db.close();
		return mId == null ? "0" : mId;
	}

	/**
	 * 在列表中添加或更新短信模板
	 * 
	 * @param aTemplateList
	 *            被保存的模板
	 */
	public void saveTemplates(ArrayList<DisplayConfig> aTemplateList) {
		if (aTemplateList == null) {
			return;
		}

		ArrayList<DisplayConfig> aInserts = new ArrayList<DisplayConfig>(3);
		ArrayList<DisplayConfig> aUpdates = new ArrayList<DisplayConfig>(3);

		// 分析需要添加和需要更新的列表
		ArrayList<DisplayConfig> templates = loadTemplates();
		DisplayConfig data = null;
		for (int i = 0; i < aTemplateList.size(); i++) {
			data = aTemplateList.get(i);
			// Entries are split by template_id against the snapshot read before any write. Among new
			// entries with the same id only the last one is kept in inserts.
			if (findById(templates, data.getTitle()) == null) {// 插入
				DisplayConfig prev = findById(aInserts, data.getTitle());
				if (prev != null) {
					aInserts.set(aInserts.indexOf(prev), data);
				} else {
					aInserts.add(data);
				}
			} else {// 更新
				// Ids that already exist are all kept here, duplicates included, and updated in
				// list order, so the last one's values end up in the row.
				aUpdates.add(data);
			}
		}

		SQLiteDatabase db = getWritableDatabase();
		// Updates and inserts share one transaction: an SQLException from any statement is logged,
		// setTransactionSuccessful is skipped and endTransaction rolls back every write of this
		// call.
		db.beginTransaction();
		try {
			// 更新
			for (int index = 0, len = aUpdates.size(); index < len; index++) {
				data = aUpdates.get(index);
				db.execSQL(
						"UPDATE alarm_msg_template SET his_id =?,bank_id =?,type =?,template =?,status =? where template_id= ?",
						new Object[] { data.getSubtitle(), data.getFooter(),
								data.getSortOrder(), data.getDescription(),
								data.getLevel(), data.getTitle() });
			}
			// 插入
			for (int index = 0, len = aInserts.size(); index < len; index++) {
				db.execSQL(
						"INSERT INTO alarm_msg_template( template_id, his_id, bank_id, type, template, status) VALUES (?,?,?,?,?,?)",
						new Object[] {
								aInserts.get(index).getTitle(),
								aInserts.get(index).getSubtitle(),
								aInserts.get(index).getFooter(),
								aInserts.get(index).getSortOrder(),
								aInserts.get(index).getDescription(),
								aInserts.get(index).getLevel() });
			}
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			LogWriter.printLog(Log.WARN, tag, e.toString());
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		db.close();
		// Both caches are cleared even when the transaction rolled back, so the next loadTemplates
		// reads what the table actually holds.
		loadedTemplates = null;
		cachedTemplates = null;
	}

	// 配置为 "exter" 时使用外部存储上的数据库
	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		// The dbLoc preference is checked on each call; with "exter" a new connection to the
		// external file is returned directly, so SQLiteOpenHelper's onCreate and onOpen are not
		// run for it.
		if ("exter".equals(PreferencesManager.getString2("dbLoc", ""))) {
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
					Environment.getExternalStorageDirectory()
							+ "/databases/bussiness.db", null);
			return db;
		} else {
			return super.getReadableDatabase();
		}
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		if ("exter".equals(PreferencesManager.getString2("dbLoc", ""))) {
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Environment
					.getExternalStorageDirectory() + "/databases/bussiness.db",
					null);
			return db;
		} else {
			return super.getWritableDatabase();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only creates the external file when that location is configured; the db passed in is not
		// touched here, and the table is created in onOpen.
		if ("exter".equals(PreferencesManager.getString2("dbLoc", ""))) {
			SQLiteDatabase.openOrCreateDatabase(Environment
					.getExternalStorageDirectory() + "/databases/bussiness.db",
					null).close();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		if (db != null) {
			// Runs on each open through the helper, so the table exists before any query; "if not
			// exists" makes repeats harmless, and template_id UNIQUE makes an insert of an id
			// already present fail.
			db.execSQL("create table if not exists alarm_msg_template "
					+ "(_id integer PRIMARY KEY, "
					+ "template_id text UNIQUE, "
					+ "his_id text DEFAULT 0," + "bank_id text, "
					+ "type integer," + "template text, "
					+ "status integer,"
					+ "reserved1 text, " + "reserved2 text, "
					+ "reserved3 text, " + "reserved4 text, "
					+ "reserved5 text" + "); ");
		}
	}
}
