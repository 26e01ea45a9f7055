/*
 * Keeps the SQLite database userAction.db behind one shared helper. It holds a basic table of
 * phone and client fields and an action table of user action records. The dbLoc preference picks
 * the file's location: external storage, where tables are created on each open, or the helper's
 * default path. The data methods open the database, do their work and close it. saveDataBatch
 * inserts or updates queued records on one connection, getDataFromTable reads action rows up to a
 * size limit, and each delete statement gets its own connection. All this work is serialised on
 * the helper's own monitor, which the synchronized open methods share.
 */
package com.zalrorix.dallanex.dataCollect;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

final public class UserActionDbHelper extends SQLiteOpenHelper {

	private final static String BASIC_TABLE_NAME = "basic";

	private final static String ACTION_TABLE_NAME = "action";
	
	/**
	 * The action column names are shared by the SQL built below and by the cursor lookups in
	 * queryActionData, so renaming one changes every statement and lookup that uses it.
	 */
	private String basicIdColumn = "id", mobileColumn = "mobile",
			uuidColumn = "uuid", spColumn = "sp", userAreaColumn = "user_area",
			imeiColumn = "imei", imsiColumn = "imsi",
			mobileBrandColumn = "mobile_brand", modelColumn = "model",
			resolutionColumn = "resolution", osColumn = "os",
			clientVerColumn = "client_ver", networkColumn = "network";
	
	private String actionIdColumn = "id", timeColumn = "time",
			moduleColumn = "module", sessionColumn = "session",
			actionColumn = "action", nameColumn = "name", pageColumn = "page",
			contentColumn = "content";
	
	private static UserActionDbHelper instance = null;

	private final static String DATABASE_NAME = "userAction.db";

	private final static int DATABASE_VERSION = 1;

	private Context context = null;

	private final String tag = "UserActionDBHelper";

	private UserActionDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * The first call builds the helper from its context. Later calls return that same helper
	 * whatever context they pass.
	 */
	public static UserActionDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new UserActionDbHelper(context);
		}
		return instance;
	}

	public static String getActionTableName() {
		return ACTION_TABLE_NAME;
	}

	/**
	 * When dbLoc is exter, the file is databases/userAction.db under the external storage
	 * directory. It is opened directly and given its tables through onCreate on every open, since
	 * this path skips the helper's own create step. Otherwise the helper's default database is
	 * used.
	 */
	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase db = null;
		String dbLoc = PreferencesManager.getString2("dbLoc", "");
		if ("exter".equals(dbLoc)) {
			String path = Environment.getExternalStorageDirectory().toString()
					+ "/databases/" + DATABASE_NAME;

			new File(path).getParentFile().mkdirs();
			db = SQLiteDatabase.openOrCreateDatabase(path, null);
			onCreate(db);
		} else {
			db = super.getReadableDatabase();
		}
		return db;
	}

	/**
	 * Uses the same location choice as getReadableDatabase. All database work in this class opens
	 * through here.
	 */
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = null;
		String dbLoc = PreferencesManager.getString2("dbLoc", "");
		if ("exter".equals(dbLoc)) {
			String path = Environment.getExternalStorageDirectory().toString()
					+ "/databases/" + DATABASE_NAME;
			new File(path).getParentFile().mkdirs();
			db = SQLiteDatabase.openOrCreateDatabase(path, null);
			onCreate(db);
		} else {
			db = super.getWritableDatabase();
		}
		return db;
	}

	/**
	 * Both statements use create table if not exists, so repeating them on each external open is
	 * harmless. A failure is reported by executeSql2, not thrown.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		LogWriter.printLog(Log.INFO, tag, "onCreate");

		String createBasicSql = "create table if not exists " + BASIC_TABLE_NAME + " ("
				+ basicIdColumn + " INTEGER PRIMARY KEY, "
				+ mobileColumn + " TEXT, " + uuidColumn + " TEXT, "
				+ spColumn + " TEXT, " + userAreaColumn + " TEXT, "
				+ imeiColumn + " TEXT, " + imsiColumn + " TEXT, "
				+ mobileBrandColumn + " TEXT, " + modelColumn + " TEXT, "
				+ resolutionColumn + " TEXT, " + osColumn + " TEXT, "
				+ clientVerColumn + " TEXT, " + networkColumn + " TEXT)";

		executeSql2(db, createBasicSql);
		
		String createActionSql = "create table if not exists " + ACTION_TABLE_NAME + " ("
				+ actionIdColumn + " INTEGER PRIMARY KEY , "
				+ sessionColumn + " TEXT, " + timeColumn + " TEXT, "
				+ moduleColumn + " TEXT, " + actionColumn + " TEXT, "
				+ nameColumn + " TEXT, " + pageColumn + " TEXT, "
				+ contentColumn + " TEXT)";

		executeSql2(db, createActionSql);
		

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Reports and swallows any SQL error, so table creation never throws to the caller.
	 */
	private void executeSql2(SQLiteDatabase db, String sql) {
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			LogWriter.reportException(context,"UserActionDBHelper executeSql(SQLiteDatabase db, String sql) ",
							e);
		}
	}

	/**
	 * Binds the eight values in the same order as the column list, and a null content is stored as
	 * an empty string. It uses the caller's open database. It returns true even when the insert
	 * failed, because executeSqlWithountOpenCloseDB reports its own errors.
	 */
	private boolean insertActionData(SQLiteDatabase db,
			DataCollectActionData data) {
		LogWriter.printLog(Log.INFO, tag , "addData DataCollectActionData");
		long id = data.getId();
		String time = data.getTime();
		String session = data.getSession();
		String module = data.getModule();
		String action = data.getAction();
		String page = data.getPage();

		String temp = data.getContent();
		String content = temp != null ? temp : "";
		String name = data.getName();

		String sql = "INSERT INTO " + ACTION_TABLE_NAME + "("
				+ actionIdColumn + "," + sessionColumn
				+ "," + timeColumn + "," + moduleColumn + ","
				+ actionColumn + "," + nameColumn + "," + pageColumn + ","
				+ contentColumn + ")" + " VALUES" + " (?, ?, ?, ?, ?, ?, ?, ?)";

		synchronized (this) {
			try {
				Object[] bindArgs = new Object[] { id, session, time, module,
						action, name, page, content };
				
				executeSqlWithountOpenCloseDB(db, sql, bindArgs);
			} catch (Exception e) {
				e.printStackTrace();

				LogWriter.logWithReport(context,
						Log.ERROR,
						this.tag
								+ " addData(SQLiteDatabase db, DataCollectActionData data) ",
						StackTraces.stackTraceToString(e), true);

			}
		}
		return true;
	}

	/**
	 * Opens the database, runs one statement and closes it in finally. Returns true only when
	 * execSQL did not throw.
	 */
	private boolean executeSqlAndClose(String sql, Object[] bindArgs) {
		boolean ret = false;
		synchronized (this) {
			SQLiteDatabase db = null;

			try {
				db = this.getWritableDatabase();
				db.execSQL(sql, bindArgs);
				ret = true;
			} catch (Exception e) {
				LogWriter
						.reportException(
								this.context,
								"UserActionDBHelper executeSql(String sql, Object[] bindArgs) ",
								e);
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
		return ret;
	}

	/**
	 * The caller owns opening and closing db; errors are reported and swallowed.
	 */
	private void executeSqlWithountOpenCloseDB(SQLiteDatabase db, String sql,
			Object[] bindArgs) {
		try {
			db.execSQL(sql, bindArgs);
		} catch (Exception e) {
			LogWriter
					.reportException(this.context,
							"UserActionDBHelper executeSqlWithountOpenCloseDB(SQLiteDatabase db, String sql, Object[] bindArgs)",
							e);
		}
	}

	/**
	 * Reads action rows until the list's toString length reaches 5120 characters; the row that
	 * crosses the limit is kept. Errors are swallowed and the rows read so far are returned. The
	 * database is closed before returning.
	 */
	private LinkedList<DataCollectData> queryActionData(String tableName) {
		int maxLength = 5120;
		LinkedList<DataCollectData> ret = null;
		Cursor cursor = null;

		LogWriter.printLog(Log.INFO, this.tag , "getActionData from table " + tableName
				+ "size limit " + maxLength);

		synchronized (this) {
			SQLiteDatabase db = this.getWritableDatabase();

			String sql = "select * from " + tableName;
			ret = new LinkedList<DataCollectData>();

			try {
				cursor = db.rawQuery(sql, null);

				if (cursor != null) {
					while (cursor.moveToNext()) {
						DataCollectActionData action = new DataCollectActionData();
						action.setAction(
								cursor.getString(cursor
										.getColumnIndex(actionColumn)), false);
						action.setName(
								cursor.getString(cursor
										.getColumnIndex(nameColumn)), false);
						action.setContent(cursor.getString(cursor
								.getColumnIndex(contentColumn)));
						action.setModule(
								cursor.getString(cursor
										.getColumnIndex(moduleColumn)), false);
						action.setPage(
								cursor.getString(cursor
										.getColumnIndex(pageColumn)), false);
						action.setSession(cursor.getString(cursor
								.getColumnIndex(sessionColumn)));
						action.setTime(cursor.getString(cursor
								.getColumnIndex(timeColumn)));
						action.setActionId(cursor.getInt(cursor
								.getColumnIndex(actionIdColumn)));
						ret.add(action);

						LogWriter.printLog(
								Log.INFO,
								this.tag,
								"getActionData item count " + ret.size()
										+ "size is " + ret.toString().length());
						// The size counted is the length of the whole list's toString, rebuilt
						// after each row, so it rests on how DataCollectActionData renders itself.
						if (ret.toString().length() >= maxLength) {
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.close();
			}
		}
		return ret;
	}

	/**
	 * Changes only the module, action, name and content of the row whose id matches; session, time
	 * and page keep their stored values. ret is set in finally, so the result is true even when
	 * the update threw.
	 */
	private boolean updateActionData(SQLiteDatabase db,
			DataCollectActionData data) {
		boolean ret = false;
		long id = data.getId();
		String whereClause = actionIdColumn + "=" + id;

		synchronized (this) {
			ContentValues values = new ContentValues();
			values.put(moduleColumn, data.getModule());
			values.put(actionColumn, data.getAction());
			values.put(nameColumn, data.getName());
			values.put(contentColumn, data.getContent());

			try {
				db.update(ACTION_TABLE_NAME, values, whereClause, null);
			} catch (Exception e) {
				LogWriter
						.reportException(this.context,
								"UserActionDBHelper updateData(SQLiteDatabase db, DataCollectActionData data) ",
								e);
			} finally {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Binds the id as a parameter. Each call opens and closes the database through
	 * executeSqlAndClose.
	 */
	private boolean deleteById(Long id, String tableName) {
		String sql = "delete from " + tableName + " where id = " + "?";
		LogWriter.printLog(Log.INFO, this.tag, sql);
		final boolean ret;
		synchronized (this) {
			ret = executeSqlAndClose(sql, new Object[] { id });
		}
		return ret;
	}

	/**
	 * Only the action table is read; the basic table name and any other name return null.
	 */
	public LinkedList<DataCollectData> getDataFromTable(String tableName) {
		LinkedList<DataCollectData> ret = null;
		if (tableName.equals(ACTION_TABLE_NAME)) {
			ret = queryActionData(tableName);
		} else if (tableName.equals(BASIC_TABLE_NAME)) {
		}
		return ret;
	}

	/**
	 * Removes every row with an id at or below the given one. With 120, every row whose id is 120
	 * or less goes, in whichever table is named.
	 */
	public boolean deleteDataUpToId(Long id, String tableName) {
		String sql = "delete from " + tableName + " where id <= " + "?";
		LogWriter.printLog(Log.INFO, this.tag, sql);
		final boolean ret;
		synchronized (this) {
			ret = executeSqlAndClose(sql, new Object[] { id });
		}
		return ret;
	}

	/**
	 * Deletes the ids one at a time and keeps going after a failure. The result is false if any
	 * delete failed, and true for an empty list.
	 */
	public boolean removeData(ArrayList<Long> list, String tableName) {
		boolean ret = true;
		LogWriter.printLog(Log.INFO, this.tag, "removeData from " + tableName
				+ "size is " + list.size());
		for (int i = 0; i < list.size(); i++) {
			if (!deleteById(list.get(i), tableName)) {
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Returns false without touching the database when list is null or holds fewer than number
	 * entries. Otherwise it returns true even if a row failed, because errors are logged inside.
	 */
	public boolean saveDataBatch(
			LinkedList<DataCollectActionData> list, int number) {
		boolean ret = false;

		if (list == null || list.size() < number) {
			return ret;
		}
		synchronized (this) {
			SQLiteDatabase db = null;
			try {
				db = this.getWritableDatabase();
				for (int i = 0; i < number; i++) {
					// A null entry ends the walk early.
					if (list.get(i) == null) {
						break;
					}
					// ADD entries become new rows by id and UPDATE entries rewrite an existing
					// row. Any other type is skipped.
					if (list.get(i).getType() == ActionOperation.ADD) {
						insertActionData(db, list.get(i));
					} else if (list.get(i).getType() == ActionOperation.UPDATE) {
						updateActionData(db, list.get(i));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();

				LogWriter
						.logWithReport(
								this.context,
								Log.ERROR,
								this.tag
										+ " addData(LinkedList<DataCollectActionData> data, int count) ",
								StackTraces.stackTraceToString(e), true);

			} finally {
				if (db != null) {
					db.close();
				}
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * ActionCollector seeds its id counter with this value. ret stays 0 when the cursor returns no
	 * row.
	 */
	public long getMaxId() {
		long ret = 0;
		synchronized (this) {
			SQLiteDatabase db = this.getWritableDatabase();

			String sql = "select max(id) AS maxId from " + ACTION_TABLE_NAME;
			Cursor cursor = db.rawQuery(sql, null);
			try {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					ret = cursor.getInt(cursor.getColumnIndex("maxId"));
				}
			} catch (Exception e) {
				LogWriter.logWithReport(this.context,
						Log.ERROR,
						this.tag + " getMaxCount() ",
						StackTraces.stackTraceToString(e), true);
			} finally {
				cursor.close();
				db.close();
			}
		}
		return ret;
	}

	/**
	 * Finds the largest id, then parses that row's time text as a long. If no row matches or the
	 * text is not a number, the result stays 0.
	 */
	public long getMaxTime() {
		Long maxTime = 0L;
		synchronized (this) {
			SQLiteDatabase db = this.getWritableDatabase();
			
			String sql = "select max(id) AS maxId from " + ACTION_TABLE_NAME;
			Cursor cursor = db.rawQuery(sql, null);
			try {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					long maxId = cursor.getInt(cursor.getColumnIndex("maxId"));
					cursor.close();
					
					sql = "select " + timeColumn + " from " + ACTION_TABLE_NAME
							+ " where id = " + maxId;
					cursor = db.rawQuery(sql, null);
					
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						String time = cursor.getString(cursor
								.getColumnIndex(timeColumn));
						cursor.close();
						maxTime = Long.valueOf(time);
					}
				}
			} catch (Exception e) {
				LogWriter
						.printLog(4, tag , e.toString());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.close();
			}
		}
		return maxTime;
	}
}
