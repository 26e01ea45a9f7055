/*
 * Stores regex variables in the variable table of regex.db and reads them back. saveAll upserts a
 * list inside one transaction, checking each row's id with existsVariable and then calling
 * updateVariable or insertVariable, all under a shared lock object. openDatabase loads every row,
 * and getMaxVersion returns the highest stored version as text. Errors are caught and logged or
 * reported through LogWriter instead of being thrown, so callers see -1 entries, an empty list or
 * the default version.
 */
package com.zalrorix.dallanex.myMoney;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import org.zalrorix.framework.util.StringUtil;

import java.util.LinkedList;

public final class RegexDatabase extends GeneralDatabaseHelper {
	
	private final String EMPTY_VALUE = "";
	
	private final String TABLE_NAME = "variable";
	
	private Context context = null;

	private final String COL_ID = "id";
	
	private final String COL_NAME = "name";
	
	private final String COL_EXPRESSION = "expression";
	
	private final String COL_STATUS = "status";
	
	private final String COL_VERSION = "version";

	private final String COL_RESERVE1 = "reserve1";
	
	private final String COL_RESERVE2 = "reserve2";
	
	private final String COL_RESERVE3 = "reserve3";
	
	private Object lock = new Object();
	
	public RegexDatabase(Context context) {
		super(context, "regex.db", 1);
		this.context = context;
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// The three reserve columns are created here but are not written or read anywhere in this
		// class.
		super.execSqlQuietly(db, "create table if not exists variable (id INTEGER," + "name TEXT, " + "expression TEXT," + 
	          "status INTEGER, " + "version INTEGER, " + "reserve1 TEXT," + "reserve2 TEXT," + "reserve3 TEXT )");
	}
	
	/**
	 * Returns 0 unless the insert throws, in which case it returns -1; the call's returned status
	 * does not change the result.
	 */
	private long insertVariable(RegexVariable bean) {
		
		long result = 0L;
		long variable_id = bean.getVariableId();
		int status = bean.getStatus();
		long version = bean.getVersion();
		String name = bean.getName();
		String expression = bean.getExpression();
		
		StringBuilder insert_sb = new StringBuilder();
		insert_sb.append("INSERT INTO ").append(TABLE_NAME).append("(").append(COL_ID).append(" , ")
		.append(COL_NAME).append(" , ").append(COL_EXPRESSION).append(" , ").append(COL_STATUS)
		.append(" , ").append(COL_VERSION).append(") VALUES (?, ?, ?, ?, ?)");

		try {			
			// Java monitors are reentrant, so taking lock here works both on a direct call and
			// when saveAll already holds it.
			synchronized(lock) {
				executeSqlWithArgsStatus(insert_sb.toString(), 
					new Object[]{variable_id, name, expression, status, version});
			}
		} catch (Exception ex) {
			result = -1L;
			LogWriter.logWithReport(this.context, Log.ERROR, EMPTY_VALUE, StackTraces.stackTraceToString(ex), false);
		}
		
		return result;
	}
	
	private long updateVariable(RegexVariable bean) {
		
		long result = 0L;
		
		long variable_id = bean.getVariableId();
		int status = bean.getStatus();
		long version = bean.getVersion();
		String name = bean.getName();
		String expression = bean.getExpression();
		
		StringBuilder sb = new StringBuilder();
		sb.append("update ").append(TABLE_NAME).append(" set ").
				append("name = ?, ").
				append("expression = ?, ").
				append("status = ?, ").
				append("version = ?  ").
				append("where id = ?");

		try {
			synchronized(lock) {
				boolean ret = executeSqlWithArgsStatus(sb.toString(), 
					new Object[]{name, expression, status, version, variable_id});
				// A false status and an exception both give -1; success gives 0.
				result = ret ? 0L : -1L;
			}
		} catch (Exception ex) {
			result = -1L;
			LogWriter.logWithReport(this.context, Log.ERROR, EMPTY_VALUE, StackTraces.stackTraceToString(ex), false);
		}
		
		return result;
	}
	
	private boolean existsVariable(RegexVariable bean) {
		
		boolean flag = false;
		
		long variable_id = bean.getVariableId();
		
		SQLiteDatabase db = getReadableDatabase();
		StringBuilder sb = new StringBuilder();
		// The id is a long, so it is appended straight into the SQL text rather than bound as an
		// argument.
		sb.append("select * from ").append(TABLE_NAME).append(" where id = ").append(variable_id);
		
		Cursor cursor = null;
		
		try {
			cursor = db.rawQuery(sb.toString(), null);
			
			// Any matching row counts, so duplicates still read as present; on a query error flag
			// stays false and saveAll takes the insert path.
			if (cursor.getCount() > 0) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception ex) {
			LogWriter.logWithReport(this.context, Log.ERROR, EMPTY_VALUE, StackTraces.stackTraceToString(ex), false);
			ex.printStackTrace();
		} finally {
			if ( cursor != null )
				cursor.close();
		}
		
		return flag;
		
	}
	
	public final LinkedList<RegexVariable> openDatabase() {
		
		// 创建结果集对象
		LinkedList<RegexVariable> resultList = new LinkedList<RegexVariable>();
		// Loads every row regardless of status; an empty table or a failed query returns an empty
		// list.
		SQLiteDatabase db = getWritableDatabase();
		
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from " + TABLE_NAME, null);

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					RegexVariable udcData = new RegexVariable();
					
					udcData.setVariableId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
					udcData.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
					udcData.setExpression(cursor.getString(cursor.getColumnIndex(COL_EXPRESSION)));
					udcData.setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
					udcData.setVersion(cursor.getLong(cursor.getColumnIndex(COL_VERSION)));
					resultList.add(udcData);
				} while (cursor.moveToNext());
			}

		} catch (Exception ex) {
			LogWriter.logWithReport(this.context, Log.ERROR, EMPTY_VALUE, StackTraces.stackTraceToString(ex), false);
			ex.printStackTrace();
		} finally {
			if ( cursor != null )
				cursor.close();
		}

		return resultList;
	}
	
	public final long[] saveAll(LinkedList<RegexVariable> rcvList) {
		
		long result = 0L;
		
		// resultSet has one slot per input, matched by index; any slot the loop does not reach
		// keeps the Java default of 0.
		int size = rcvList.size();
		long[] resultSet = new long[size];
		
		synchronized(lock) {
			
			SQLiteDatabase SQLiteDatabase = null;
			
			try {
				SQLiteDatabase = getWritableDatabase();
				beginTransaction(SQLiteDatabase);
				
				RegexVariable udcData = null;
				for (int i = 0; i < size; i++) {
					udcData = rcvList.get(i);
					// 数据存在, 执行更新
					if (existsVariable(udcData)) {
						result = updateVariable(udcData);
						resultSet[i] = result;
					} else {
						result = insertVariable(udcData);
						resultSet[i] = result;
					}
				}

				// Reached only when the loop completes; insert and update catch their own
				// exceptions, so a failing row shows up as -1 in resultSet without stopping the
				// loop.
				setTransactionSuccessful(SQLiteDatabase);
			} catch (Exception ex) {
				LogWriter.reportException(this.context, EMPTY_VALUE, ex);
			} finally {
				finishTransaction(SQLiteDatabase);
			}
		}
		
		return resultSet;
	}
	
	public final String getMaxVersion() {
		
		String defValue = "0";
		
		String result = defValue;
		
		// 定义结果游标
		Cursor resultCursor = null;
		SQLiteDatabase db = getReadableDatabase();
		
		StringBuilder sb = new StringBuilder();
		// Casting version to bigint makes MAX compare numbers rather than text; as an aggregate,
		// the query returns a single row even on an empty table, holding NULL.
		sb.append(" select max (cast (version as bigint )) ")
		.append(" from variable");
		
		try {
			resultCursor = db.rawQuery(sb.toString(), null);
			// 如果结果不为空
			if (resultCursor.getCount() > 0) {
				resultCursor.moveToFirst();
				result = resultCursor.getString(0);
			} 
		} catch (Exception ex) {
			LogWriter.logWithReport(this.context, Log.ERROR, EMPTY_VALUE, StackTraces.stackTraceToString(ex), false);
		} finally {
			if ( resultCursor != null )
				resultCursor.close();
		}
		
		// After a query error result still holds the default; this check also turns an empty value
		// into 0.
		if (StringUtil.isEmpty(result)) {
			result = defValue;
		}
		
		return result;

	}
}
