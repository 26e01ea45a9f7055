/*
 * Opens SQLite databases through the usual SQLiteOpenHelper path, or from a file under a databases
 * folder on external storage when the dbLoc preference is "exter". It keeps the external handle
 * for reuse while it stays open. The transaction helpers wrap begin, mark-successful and end in
 * try/catch blocks that report exceptions instead of throwing them. The execute methods return
 * true or false for success. execSqlQuietly ignores duplicate-column and already-exists errors, so
 * schema statements can run again safely on each open.
 */
package com.zalrorix.dallanex.myMoney;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.log.LogWriter;

import java.io.File;

public class GeneralDatabaseHelper extends SQLiteOpenHelper {
	private final String logTag = "GeneralDBHelper";
	private String databaseName = null;
	private Context context = null;
	/**
	 * The cached external handle; only openDatabase sets it.
	 */
	private SQLiteDatabase externalDatabase = null;

	public GeneralDatabaseHelper(Context context, String databaseName,
			int version) {
		super(context, databaseName, null, version);
		this.databaseName = databaseName;
		this.context = context;
	}

	/**
	 * Reuses the handle while it is open and opens a new one otherwise; an existing file gets
	 * onUpgrade(-1, -1) on each open and a new one gets onCreate, so both hooks must tolerate
	 * repeated runs.
	 */
	private SQLiteDatabase openDatabase() {
		if (externalDatabase != null && externalDatabase.isOpen()) {
			return externalDatabase;
		}
		SQLiteDatabase helper = null;
		// The file is the external storage root plus databases/ plus the name. Its existence is
		// checked before openOrCreateDatabase creates it, because that check decides which hook
		// runs.
		String filePath = Environment.getExternalStorageDirectory() + "/"
				+ "databases" + "/" + databaseName;
		if (new File(filePath).exists()) {
			helper = SQLiteDatabase.openOrCreateDatabase(filePath, null);
			// Passes -1 for both versions because this path reads no stored version.
			onUpgrade(helper, -1, -1);
		} else {
			helper = SQLiteDatabase.openOrCreateDatabase(filePath, null);
			onCreate(helper);
		}
		externalDatabase = helper;
		return helper;
	}

	public final void beginTransaction(SQLiteDatabase sqliteDatabase) {
		try {
			sqliteDatabase.beginTransaction();
		} catch (Exception e) {
			LogWriter.reportException(context, logTag, e);
		}
	}

	public final void execSqlQuietly(SQLiteDatabase sqliteDatabase,
			String statement) {
		try {
			// Despite its name, the flag also covers errors about objects that already exist.
			boolean duplicatedColumn = false;
			try {
				sqliteDatabase.execSQL(statement);
			} catch (Exception e) {
				// Matches on the exception text. For example, adding the same column twice fails
				// with "duplicate column name" and is dropped without a report, while any other
				// failure is reported.
				duplicatedColumn = e.toString().contains(
						"duplicate column name")
						|| e.toString().contains("already exists");
				if (!duplicatedColumn) {
					LogWriter.reportException(context, logTag, e);
				}
			}
		} finally {
		}
	}

	/**
	 * Runs one bound statement in its own transaction on the writable handle. endTransaction in
	 * finally commits only if setTransactionSuccessful ran, so a statement that throws is rolled
	 * back and the method returns false.
	 */
	public boolean executeSqlWithArgs(String statement, Object[] bindArgs) {
		SQLiteDatabase helper = getWritableDatabase();
		boolean success = true;
		try {
			helper.beginTransaction();
			helper.execSQL(statement, bindArgs);
			helper.setTransactionSuccessful();
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
			LogWriter.reportException(context, logTag, e);
			success = false;
		} finally {
			helper.endTransaction();
		}
		return success;
	}

	public final void setTransactionSuccessful(SQLiteDatabase sqliteDatabase) {
		try {
			// Exceptions here, such as marking when no transaction is open, are reported rather
			// than thrown.
			sqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			LogWriter.reportException(context, logTag, e);
		}
	}

	/**
	 * Works like executeSqlWithArgs but opens no transaction of its own, so it can run inside one
	 * the caller opened with beginTransaction and closes with finishTransaction.
	 */
	public final boolean executeSqlWithArgsStatus(String statement,
			Object[] bindArgs) {
		SQLiteDatabase helper = getWritableDatabase();
		boolean success = true;
		try {
			helper.execSQL(statement, bindArgs);
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
			LogWriter.reportException(context, logTag, e);
			success = false;
		} finally {
		}
		return success;
	}

	public final void finishTransaction(SQLiteDatabase sqliteDatabase) {
		try {
			sqliteDatabase.endTransaction();
		} catch (Exception e) {
			LogWriter.reportException(context, logTag, e);
		}
	}

	/**
	 * Runs a statement without bind arguments or its own transaction, returning false after
	 * reporting any exception.
	 */
	public final boolean executeSqlStatement(String statement) {
		SQLiteDatabase helper = getWritableDatabase();
		boolean success = true;
		try {
			helper.execSQL(statement);
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
			LogWriter.reportException(context, logTag, e);
			success = false;
		} finally {
		}
		return success;
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase helper = null;
		// The preference is read on every call, so changing dbLoc changes the source for later
		// calls. Any value other than "exter", including the empty default, uses the helper's
		// normal database.
		String dbLoc = PreferencesManager.getString2("dbLoc", "");
		if ("exter".equals(dbLoc)) {
			helper = openDatabase();
		} else {
			helper = super.getReadableDatabase();
		}
		return helper;
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase helper = null;
		String dbLoc = PreferencesManager.getString2("dbLoc", "");
		// Readable and writable requests share the same external handle.
		if ("exter".equals(dbLoc)) {
			helper = openDatabase();
		} else {
			helper = super.getWritableDatabase();
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion,
			int newVersion) {
	}
}
