/*
 * Stores alarms in a local SQLite table and exposes them through content URIs, either for the
 * whole table or for one row by numeric id. Each insert, update or single-row delete also writes a
 * change record for syncing. syncAlarmTask writes a SyncRecord with a title built from the alarm's
 * fields, and syncAlarmToCloud queues a DataSyncBean tagged "clock_cloud" with action "add", "upd"
 * or "del". New row ids come from a static counter kept in the "data_sync" preferences rather than
 * from SQLite. Inserts and id-based updates are refused when another row has the same date, time,
 * bank and other key fields.
 */
package com.zalrorix.dallanex.clock;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.dataSync.DataSyncBean;
import com.zalrorix.dallanex.dataSync.DataSyncManager;
import com.zalrorix.dallanex.dataSync.SyncRecord;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import org.zalrorix.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟数据表访问类
 */
public class AlarmProvider extends ContentProvider {

	/**
	 * 闹钟表的uri相关数据定义
	 */
	private static final int ALARMS = 1;
	private static final int ALARM_ID = 2;

	/** 日志标志 */
	static String TAG = "AlarmProvider";

	/**
	 * Maps "alarm" to ALARMS and "alarm/#" to ALARM_ID; "#" accepts only digits, so later code can
	 * parse the second path segment as a number.
	 */
	private static final UriMatcher uriMatcher;

	private AlarmDatabaseHelper dbHelper;

	static SQLiteDatabase db = null;

	/**
	 * 闹钟表uri定义
	 */
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.zalrorix.dallanex.clock", "alarm", ALARMS);
		uriMatcher.addURI("com.zalrorix.dallanex.clock", "alarm/#", ALARM_ID);
	}

	private final static String KEY_ALARM_MAX_ID = "key_alarm_max_id";
	/**
	 * Last id handed out, shared by every instance of the provider; 0 means it has not yet been
	 * loaded from preferences or the database.
	 */
	private static long maxId = 0;

	/**
	 * commit() writes synchronously, so the stored counter is current before generateId returns
	 * the id.
	 */
	private static void saveMaxId(long maxId) {
		SharedPreferences sp = AppState.AppContext.getSharedPreferences(
				"data_sync", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(KEY_ALARM_MAX_ID, maxId);
		editor.commit();
	}

	/**
	 * 同步闹钟到云端
	 * 
	 * @param values
	 *            闹钟post数据
	 * @param type
	 *            闹钟同步类型：增加，修改,删除
	 * @param mAlarm
	 *            闹钟数据
	 * @param fromDataSync
	 *            是否从数据恢复
	 */
	private static void syncAlarmToCloud(ContentValues values, String type,
			AlarmInfo mAlarm, boolean fromDataSync) {
		// If an AlarmInfo is passed, its id is used and values is ignored. Otherwise an AlarmInfo
		// is filled from whichever keys are present in values. Delete passes only _id, so the
		// queued record then carries just the id.
		String id = "";

		// 设置闹钟对象
		if (null != mAlarm) {
			id = mAlarm.getAlarmId();
		} else {
			if (values.getAsLong("_id") != null) {
				id = "" + values.getAsLong("_id");
			}

			// 新建闹钟数据封装
			mAlarm = new AlarmInfo();

			// 设置闹钟ID
			if (values.getAsLong("_id") != null) {
				mAlarm.setAlarmId("" + values.getAsLong("_id"));
			}

			// 设置闹钟日期
			if (values.getAsString("date") != null) {
				mAlarm.setDate(values.getAsInteger("date"));
			}

			// 设置闹钟触发时间
			if (values.getAsString("alarmtime") != null) {
				mAlarm.setTriggerTime(values.getAsLong("alarmtime"));
			}

			// 设置闹钟的银行
			if (values.getAsString("bankid") != null) {
				mAlarm.setBankId(values.getAsString("bankid"));
			}

			// 设置闹钟message
			if (values.getAsString("message") != null) {
				mAlarm.setMessage(values.getAsString("message"));
			}

			// 设置闹钟memo
			if (values.getAsString("memo") != null) {
				mAlarm.setNote(values.getAsString("memo"));
			}

			// 设置闹钟提早时间
			if (values.getAsString("advancetime") != null) {
				mAlarm.setAdvanceTime(values.getAsInteger("advancetime"));
			}

			// 设置闹钟激活状态
			if (values.getAsString("enabled") != null) {
				// Only the presence of "enabled" is checked; its value is never read.
				mAlarm.setPeriod(1l);
			}

			// 设置闹钟生成来源
			if (values.getAsString("type") != null) {
				mAlarm.setSource(values.getAsString("type"));
			}

			// 设置闹钟震动
			if (values.containsKey("vibrate")
					&& !(values.getAsLong("vibrate") == 0)) {
				mAlarm.setAlarmTime((values.getAsLong("vibrate")));
			}

			// 设置闹钟铃声地址
			if (values.getAsString("alert") != null) {
				mAlarm.setAlert(values.getAsString("alert"));
			}

			// 设置闹钟cardsig
			if (values.getAsString("cardsig") != null) {
				mAlarm.setRepeatText(values.getAsString("cardsig"));
			}
		}

		// Records restored from data sync are not queued again; insert passes its fromDataSync
		// flag here.
		if (!fromDataSync) {
			// 构建闹钟数据同步对象
			DataSyncBean alarm = new DataSyncBean();
			alarm.setAction(type);
			alarm.setType("clock_cloud");
			// The key is an empty string when neither the AlarmInfo nor values gives an id.
			alarm.setKey("" + id);
			alarm.setDataType(2);
			alarm.clockLuidJson(mAlarm);

			// 闹钟数据同步本地添加
			DataSyncManager.getInstance();
			DataSyncManager.addRecord(alarm);
		}
	}

	/**
	 * 同步闹钟到同步表
	 * 
	 * @param values
	 *            闹钟数据
	 * @param isUpdate
	 *            是否执行修改同步数据
	 */
	static void syncAlarmTask(ContentValues values, boolean isUpdate) {
		// 构建同步对象
		SyncRecord mClock = new SyncRecord();

		// 设置闹钟的guid
		mClock.setContent(values.getAsString("guid"));
		// The row id, not a clock time, is stored as the record's timestamp.
		if (values.getAsLong("_id") != null) {
			mClock.setTimestamp(values.getAsLong("_id"));
		}

		// 构造闹钟名称(日期,小时,分钟,银行id,提醒内容,备注,提早时间)
		String title = "";

		// 设置闹钟日期
		String date = values.getAsString("date");
		// Builds the title. For example, date "5", hour 7, minutes 3, bankid "12" and message
		// "pay" give "05", then "0507", then "0507:03", and finally "0507:0312pay".
		if (StringUtil.isNotEmpty(date)) {
			if (date.length() == 1) {
				title = "0" + values.getAsString("date");
			} else {
				title = "" + values.getAsString("date");
			}
		}

		// 设置闹钟小时，分钟
		if (values.getAsString("hour") != null) {
			int hour = values.getAsInteger("hour");
			if (hour < 10) {
				title += ("0" + hour);
			} else {
				title += hour;
			}
		}
		// The colon is always added, even without an hour. Missing minutes become "00".
		title += ":";

		if (values.getAsString("minutes") != null) {
			int min = values.getAsInteger("minutes");
			if (min < 10) {
				title += ("0" + min);
			} else {
				title += values.getAsString("minutes");
			}
		} else {
			title += "00";
		}

		// 设置闹钟银行
		if (values.getAsString("bankid") != null) {
			title += values.getAsString("bankid");
		}

		// 设置闹钟提醒内容
		if (values.getAsString("message") != null) {
			title += values.getAsString("message");
		}

		// 设置闹钟memo
		if (values.getAsString("memo") != null) {
			title += values.getAsString("memo");
		}

		// 设置闹钟提前的时间
		if (values.getAsString("advancetime") != null) {
			title += values.getAsString("advancetime");
		}

		// 设置同步记录的闹钟标题
		mClock.setSubtitle(DataSyncManager.encryptJoin(new String[] { title }));

		// 设置同步记录类型为clock_cloud
		mClock.setTitle("clock_cloud");

		// The record time is the moment of the sync call, not the alarm time.
		mClock.setTimeFromMillis(System.currentTimeMillis());

		// 添加到闹钟同步
		DataSyncManager.getInstance();
		// 是否执行更新同步数据库
		if (isUpdate) {
			// An update record replaces the existing sync item, while an add creates a new one.
			DataSyncManager.updateSyncItem(mClock);
		} else {
			DataSyncManager.addSyncItem(mClock);
		}
	}

	/**
	 * 将闹钟对象的数据添加到同步表
	 * 
	 * @param alarm
	 *            闹钟数据
	 */
	static void syncAlarmInfo(AlarmInfo alarm) {
		// Converts an AlarmInfo into the same keys that insert passes, then records it as a new
		// sync item.
		ContentValues values = new ContentValues();
		values.put("_id", alarm.getAlarmId());
		values.put("date", Integer.valueOf(alarm.getDate()));
		values.put("hour", Integer.valueOf(alarm.getHour()));
		values.put("minutes", Integer.valueOf(alarm.getMinute()));
		values.put("bankid", alarm.getBankId());
		values.put("message", alarm.getMessage());
		values.put("memo", alarm.getNote());
		values.put("advancetime", Integer.valueOf(alarm.getAdvanceTime()));
		values.put("type", alarm.getSource());
		values.put("cardsig", alarm.getRepeatText());
		syncAlarmTask(values, false);
	}

	/**
	 * 查询闹钟数据库中是否存在该闹钟
	 * 
	 * @param values
	 *            闹钟数据
	 * @param sId
	 *            闹钟id
	 * @return true 存在，false 不存在
	 */
	private boolean isDuplicate(ContentValues values, String sId) {
		// Returns true when a row matches on date, hour, minutes, bankid, advancetime, type and
		// cardsig, and its _id differs from sId. Insert passes "", so any matching row with an id
		// counts. Update passes its own id, so the row being edited does not count against itself.
		Cursor cursor = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// 条件使用参数绑定
		List<String> selArgs = new ArrayList<String>();

		String strSel = "select * from alarms where "
				+ bindEquals("date", values.getAsString("date"), selArgs)
				+ " and "
				+ bindEquals("hour", values.getAsString("hour"), selArgs)
				+ " and "
				+ bindEquals("minutes", values.getAsString("minutes"), selArgs)
				+ " and "
				+ bindEquals("bankid", values.getAsString("bankid"), selArgs)
				+ " and "
				+ bindEquals("advancetime", values.getAsString("advancetime"),
						selArgs)
				+ " and "
				+ bindEquals("type", values.getAsString("type"), selArgs)
				+ " and "
				+ bindEquals("cardsig", values.getAsString("cardsig"), selArgs);

		// Message and memo are compared only when they are non-empty, so a blank message matches
		// rows with any message.
		if (StringUtil.isNotEmpty(values.getAsString("message"))) {
			strSel = strSel + " and message = ?";
			selArgs.add(values.getAsString("message"));
		}

		if (StringUtil.isNotEmpty(values.getAsString("memo"))) {
			strSel = strSel + " and memo = ?";
			selArgs.add(values.getAsString("memo"));
		}

		try {
			// 查询闹钟数据库表

			cursor = db.rawQuery(strSel,
					selArgs.toArray(new String[selArgs.size()]));
			if (cursor.getCount() > 0) {
				// 存在闹钟id与当前修改的闹钟id不同的记录，即为重复闹钟
				cursor.moveToFirst();
				do {
					// 获取闹钟id
					String id = cursor.getString(cursor
							.getColumnIndex(BaseColumns._ID));
					// Scans every matching row, because the first one may be the alarm being
					// edited.
					if (id == null || !id.equals(sId)) {
						return true;
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogWriter.log(Log.ERROR, "AlarmProvider", StackTraces
					.stackTraceToString(e), false);
			// On a query error the alarm is treated as not duplicated, so the write goes ahead.
			return false;
		} finally {
			// 关闭游标
			if (cursor != null) {
				cursor.close();
			}
		}

		return false;
	}

	/**
	 * 构造字段相等条件，非空值通过参数绑定
	 */
	private static String bindEquals(String column, String value,
			List<String> args) {
		// A null value becomes "is null" and adds no argument, which keeps the "?" placeholders
		// and selArgs in the same order. For example, ("bankid", "7") adds "7" and returns "bankid
		// = ?".
		if (value == null) {
			return column + " is null";
		}
		args.add(value);
		return column + " = ?";
	}

	/**
	 * 生成闹钟ID
	 * 
	 * @return 闹钟id
	 */
	private synchronized long generateId() {
		// Loads the counter once, first from preferences and then from the table's largest id, and
		// increments it on every call. For example, a stored value of 41 returns 42 and saves 42.
		// If the database lookup fails, the error is only logged.
		if (maxId == 0) {
			// 从SHAREPREFERENCES读取最大的闹钟ID号
			SharedPreferences sp = AppState.AppContext.getSharedPreferences(
					"data_sync", Context.MODE_PRIVATE);
			maxId = sp.getLong(KEY_ALARM_MAX_ID, 0);

			// 如果sharePreferences为空，查询数据库并将结果写入
			if (maxId == 0) {
				try {
					// 查询数据库中存在的最大闹钟id
					AlarmDatabaseHelper helper = new AlarmDatabaseHelper(
							AppState.AppContext);
					maxId = helper.getMaxId();

					// 将查询到的闹钟id+1进行储存
					maxId++;
					saveMaxId(maxId);
				} catch (Exception e) {
					LogWriter.log(Log.ERROR, "AlarmProvider", StackTraces
							.stackTraceToString(e), false);
				}
			} else {
				// 将查询到的闹钟id+1进行储存
				maxId++;
				saveMaxId(maxId);
			}
		} else {
			// 将查询到的闹钟id+1进行储存
			maxId++;
			saveMaxId(maxId);
			LogWriter.printLog(Log.INFO, "Generate_ID in", maxId + "");
		}

		return maxId;
	}

	/**
	 * 删除闹钟表中的数据
	 * 
	 * @param uri
	 *            闹钟表uri
	 * @param where
	 *            删除限制语句
	 * @param selectionArgs
	 *            选择语句中包含的问号参数
	 * 
	 * @return 受影响的行数
	 */
	@Override
	public int delete(Uri uri, String where, String[] selectionArgs) {
		// 获取闹钟数据库表操作对象
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;

		// 判断uri是否与闹钟相关的uri
		switch (uriMatcher.match(uri)) {
		case ALARMS:
			// Bulk deletes by selection are not recorded for sync; only single-id deletes are.
			count = db.delete("alarms", where, selectionArgs);
			break;
		case ALARM_ID:
			// 获取闹钟id
			String segment = uri.getPathSegments().get(1);

			// 删除闹钟数据库指定闹钟id对应数据
			count = db.delete("alarms", TextUtils.isEmpty(where) ? BaseColumns._ID
					+ "=" + segment
					: BaseColumns._ID + "=" + segment + " AND (" + where + ")",
					selectionArgs);

			// 将删除的闹钟数据同步到云端
			ContentValues values = new ContentValues();
			values.put(BaseColumns._ID, segment);
			// A "del" record is queued whether or not any row was actually deleted.
			syncAlarmToCloud(values, "del", null, false);
			break;
		default:
			throw new IllegalArgumentException("Cannot delete from URL: " + uri);
		}

		// 通知闹钟表uri的数据已被修改
		Context apContext = getContext();
		// Observers registered on the URI, including cursors returned by query, are told to
		// reload.
		apContext.getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * 判断当前闹钟对应的数据类型
	 * 
	 * @param uri
	 *            闹钟表uri
	 */
	@Override
	public String getType(Uri uri) {
		// The directory type is for the table URI, and the item type is for a single-alarm URI.
		switch (uriMatcher.match(uri)) {
		case ALARMS:
			return "vnd.android.cursor.dir/alarms";
		case ALARM_ID:
			return "vnd.android.cursor.item/alarms";
		default:
			throw new IllegalArgumentException("Unknown URL");
		}
	}

	/**
	 * 插入数据到闹钟表数据库
	 * 
	 * @param initialValues
	 *            添加的闹钟数据.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		// Validate the requested uri
		if (uriMatcher.match(uri) != ALARMS) {
			// Inserts are accepted only on the table URI, never on an id URI.
			throw new IllegalArgumentException("Cannot insert into URL: " + uri);
		}

		// 构建一个ContentValues闹钟数据
		ContentValues values = new ContentValues(initialValues);

		// 判断要添加的闹钟是否重复
		if (isDuplicate(values, "")) {

			// 构建重复闹钟的uri
			Uri uri2 = ContentUris.withAppendedId(AlarmContract.CONTENT_URI,
					-1);

			// A duplicate is reported by returning an id of -1 instead of throwing; nothing is
			// inserted and no change is notified.
			return uri2;
		}

		// 获取数据同步标志
		boolean fromDataSync = false;
		// fromDataSync is a control flag, not a table column, so it must be removed before the
		// insert.
		if (values.containsKey("fromDataSync")) {
			fromDataSync = values.getAsBoolean("fromDataSync");
			values.remove("fromDataSync");
		}

		// 生成闹钟的id
		if (values.containsKey("_id")) {
			values.remove("_id");
		}
		// Any id supplied by the caller is replaced by the provider's own counter value.
		values.put("_id", generateId());

		// 打开闹钟数据库
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// guid is kept out of the alarms table but put back afterwards, so syncAlarmTask can use
		// it as the record content.
		String guid = values.getAsString("guid");
		// 插入前移除guid
		if (values.containsKey("guid")) {
			values.remove("guid");
		}

		// "message" is the null-column hack that lets an otherwise empty row be inserted.
		long rowId = db.insert("alarms", "message", values);
		// 重新设置guid值
		values.put("guid", guid);
		if (rowId >= 0) {
			// 将插入的闹钟数据转换成uri返回
			Uri alarmUri = ContentUris.withAppendedId(AlarmContract.CONTENT_URI,
					rowId);

			// 将新插入的闹钟同步到云端
			values.remove(BaseColumns._ID);
			// The inserted row id replaces the generated id in values before both sync calls, so
			// the sync records use the stored id.
			values.put(BaseColumns._ID, rowId);
			syncAlarmTask(values, false);
			syncAlarmToCloud(values, "add", null,
					fromDataSync);

			// 通知闹钟表uri的数据已被修改
			Context apContext = getContext();
			apContext.getContentResolver().notifyChange(alarmUri, null);
			return alarmUri;
		}

		// A negative rowId means the insert failed.
		throw new SQLException("Failed to insert row into " + uri);
	}

	/**
	 * 创建处理闹钟表的数据库对象
	 */
	@Override
	public boolean onCreate() {
		// Only builds the helper; the database itself opens on the first read or write.
		dbHelper = new AlarmDatabaseHelper(getContext());
		return true;
	}

	/**
	 * 查询闹钟数据
	 * 
	 * @param uri
	 *            闹钟表uri
	 * @param projection
	 *            返回数据的字段
	 * @param selection
	 *            查询的条件
	 * @param selectionArgs
	 *            查询条件中包含的参数值列表
	 * @param sortOrder
	 *            排序条件
	 * @return 查询结果游标
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// 构造闹钟表数据库操作对象
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		// 根据uri设置不同的查询范围
		switch (uriMatcher.match(uri)) {
		case ALARMS:
			// 查询所有的闹钟
			qb.setTables("alarms");
			break;
		case ALARM_ID:
			qb.setTables("alarms");
			// The id segment is appended literally into the WHERE clause; the matcher guarantees
			// it contains only digits.
			qb.appendWhere(BaseColumns._ID + "=");
			qb.appendWhere(uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}

		// 获取闹钟表数据库
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// 执行查询闹钟表数据
		Cursor ret = qb.query(db, projection, selection, selectionArgs, null,
				null, sortOrder);

		// The cursor watches the query URI, so notifyChange from insert, update or delete
		// refreshes it.
		if (ret != null) {
			// 设置游标通知的uri
			ret.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return ret;
	}

	/**
	 * 更新闹钟数据
	 * 
	 * @param uri
	 *            闹钟表uri
	 * @param values
	 *            更新的闹钟数据
	 * @param where
	 *            where条件
	 * @param selectionArgs
	 *            查询的条件语句中包含的指定参数
	 */
	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] selectionArgs) {
		int count = 0;
		// For an id URI, a duplicate check against other rows comes first and returns -1 without
		// writing. Any other URI throws below.
		int match = uriMatcher.match(uri);

		// 获取闹钟数据库对象
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// 获取是否重复的标志
		if (match == ALARM_ID
				&& isDuplicate(values, uri.getPathSegments().get(1))) {
			// 重复闹钟返回-1
			count = -1;

		} else {
			switch (match) {
			case ALARM_ID:
				// 设置条件更新闹钟表数据库
				long id = Long.parseLong(uri.getPathSegments().get(1));

				// Updates exactly one row by id and ignores the caller's where and selectionArgs.
				count = db.update("alarms", values, BaseColumns._ID + "=" + id,
						null);

				// 重新设置闹钟id
				values.remove(BaseColumns._ID);
				values.put(BaseColumns._ID, id);

				// The row is re-read after the update, so the cloud record reflects the stored
				// alarm; values is used only if this returns null.
				AlarmInfo item = dbHelper.getAlarm(id);
				// 更新闹钟到同步数据库
				syncAlarmTask(values, true);
			
				// 将更新的闹钟数据同步到云端
				syncAlarmToCloud(values, "upd", item, false);
				

				// 通知闹钟数据修改
				Context apContext = getContext();
				apContext.getContentResolver().notifyChange(uri, null);
				break;
			default:
				throw new UnsupportedOperationException("Cannot update URL: "
						+ uri);
			}
		}
		// The result is the number of rows updated, or -1 for a duplicate.
		return count;
	}
}
