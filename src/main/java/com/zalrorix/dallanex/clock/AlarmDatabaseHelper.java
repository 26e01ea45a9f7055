/*
 * Stores alarms in a SQLite table named alarms and reads them back as AlarmInfo objects. The data
 * lives either in the app's private database or, when the dbLoc preference equals "exter", in a
 * file under the external storage databases folder whose handle is kept in AlarmProvider.db. The
 * getReadableDatabase and getWritableDatabase overrides check that preference on every call, and
 * each query method goes through them, so the preference decides where reads and writes land.
 * onOpen creates the table and adds the cardsig column, with a preference flag recording that the
 * column was added. Most query methods close the handle when done, so later calls reopen it;
 * getMaxId and getAlarm leave it open.
 */
package com.zalrorix.dallanex.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.dataSync.DataSyncBean;
import com.zalrorix.dallanex.dataSync.DataSyncManager;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.receiver.alarmreceiver;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AlarmDatabaseHelper extends SQLiteOpenHelper {

    public AlarmDatabaseHelper(Context context) {
        super(context, "alarms.db", null, 1);
    }

    /**
     * Adds the cardsig column to an alarms table that lacks it. It finds out by running a
     * full-table query and looking at its column list, since SQLite has no ADD COLUMN IF NOT
     * EXISTS. The preference flag is set only after an ALTER runs, so when the column already
     * exists the flag stays false and the probe query runs again on each call. The table must
     * already exist, or rawQuery throws; onOpen runs its CREATE first for that reason.
     */
    private static void addCardsigColumn(SQLiteDatabase db) {
        Cursor c;
        boolean exist = PreferencesManager.getBoolean("add_new_column_cardsig", false);
        if (!exist) {
            c = db.rawQuery("SELECT * FROM alarms", null);
            // getColumnIndex returns -1 when the cursor has no column of that name; no rows are
            // read, only the column list.
            if(c != null && c.getColumnIndex("cardsig") == -1) {
                db.execSQL(new StringBuffer("ALTER TABLE alarms ")
                        .append(" ADD cardsig TEXT ")
                        .toString());
                PreferencesManager.putBoolean("add_new_column_cardsig", true);
            }
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * In the external mode the open handle in AlarmProvider.db is reused; a fresh one replaces it
     * only when it is missing or closed.
     * openOrCreateDatabase runs no helper callbacks, so onOpen is called by hand to create the
     * table and add cardsig.
     */
    @Override
    public final synchronized SQLiteDatabase getReadableDatabase()
    {
        SQLiteDatabase rDB;
		String dbLoc = PreferencesManager.getString2("dbLoc", "");
		if ("exter".equals(dbLoc)) {
			// 使用首次创建SD卡的同一个数据库
			if (AlarmProvider.db == null || !AlarmProvider.db.isOpen()) {
				AlarmProvider.db = SQLiteDatabase.openOrCreateDatabase(
						Environment.getExternalStorageDirectory() +
								"/databases/alarms.db", null);
				// 初始化数据库
				onOpen(AlarmProvider.db);
			}
			rDB = AlarmProvider.db;
		} else {
            // In the private mode the helper opens the database and calls onOpen itself, which
            // already runs the column check; this second call repeats the same check.
            rDB = super.getReadableDatabase();
            addCardsigColumn(rDB);
		}
        return rDB;
    }

    /**
     * Unlike getReadableDatabase, the external mode here opens a new handle on every call and
     * stores it in AlarmProvider.db, replacing whatever handle was there. It then reruns onOpen,
     * so the table check and cardsig probe run each time. getReadableDatabase later reuses this
     * handle while it stays open.
     */
    @Override
    public final synchronized SQLiteDatabase getWritableDatabase()
    {
        SQLiteDatabase rDB;
		String dbLoc = PreferencesManager.getString2("dbLoc", "");
		if ("exter".equals(dbLoc)) {
			// 使用首次创建SD卡的同一个数据库
			AlarmProvider.db = SQLiteDatabase.openOrCreateDatabase(
					Environment.getExternalStorageDirectory() +
							"/databases/alarms.db", null);
			// 初始化数据库
			onOpen(AlarmProvider.db);
			rDB = AlarmProvider.db;
		} else {
			rDB = super.getWritableDatabase();
			addCardsigColumn(rDB);
		}
        return rDB;
    }

    /**
     * Called by the helper only when it first creates the private database file, and onOpen
     * follows it. The table is not created here but in onOpen. In the external mode this only
     * makes sure the external file exists, closing the handle it opened.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
		String dbLoc = PreferencesManager.getString2("dbLoc", "");
		if ("exter".equals(dbLoc)) {
			// 首次在SD卡上创建数据库
			SQLiteDatabase.openOrCreateDatabase(
					Environment.getExternalStorageDirectory() +
							"/databases/alarms.db", null)
					.close();
		}
    }

    /**
     * With the version fixed at 1 there is nothing to migrate; the later cardsig column is added
     * from onOpen through addCardsigColumn instead.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
    }

    /**
     * Runs on every open, both from the helper and from the direct calls in the external mode.
     * CREATE TABLE IF NOT EXISTS leaves an existing table as it is, so an existing table without
     * cardsig keeps lacking it until addCardsigColumn runs afterwards.
     */
    @Override
    public final void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        db.execSQL("CREATE TABLE if not exists alarms (_id INTEGER PRIMARY KEY, year INTEGER, "
                + "month INTEGER, bankid TEXT, date INTEGER, hour INTEGER, minutes INTEGER, "
                + "enabled INTEGER, tempdaysofmonth TEXT, daysofmonth TEXT, "
                + "alarmtime INTEGER, type INTEGER, advancetime INTEGER, "
                + "message TEXT, vibrate INTEGER, memo TEXT, "
                + "bankname TEXT, alert TEXT, cardsig TEXT);");
        addCardsigColumn(db);
    }
    
    /**
     * 获得最大id值
     */
    public final long getMaxId()
    {
    	// Stays 0 when the query throws; the error is only logged. The handle from
    	// getReadableDatabase is not closed here.
    	long maxId = 0;
    	String sql = "";
    	Cursor cursor = null;
        SQLiteDatabase dbRead = this.getReadableDatabase();
    	try
    	{
    		sql = "select max(_id) AS maxId from alarms";
    		cursor = dbRead.rawQuery(sql, null);
    		// An aggregate MAX query yields exactly one row even for an empty table, so this check
    		// passes whenever the query succeeds.
    		if(cursor.getCount() > 0)
    		{
    			cursor.moveToFirst();
    			maxId = (long)cursor.getInt(cursor.getColumnIndex("maxId"));
    		}
    	}
    	catch(Exception ex)
    	{
    		LogWriter.log(Log.ERROR, "AlarmProvider", StackTraces.stackTraceToString(ex), false);
    	}
    	finally
    	{
    		if(cursor != null)
    		{
    			cursor.close();
    			cursor = null;
    		}
    	}
    	return maxId;
    }
    
    /**
     * Loads every row into an array of the same length as the result. It returns null both when
     * the table is empty and when reading fails. The finally block closes the database; in the
     * external mode that closes AlarmProvider.db, and the next getReadableDatabase opens it again
     * because it checks isOpen.
     */
    private AlarmInfo[] getAllAlarms()
    {
    	AlarmInfo[] alarms = null;
    	String sql = "";
    	Cursor cursor = null;
        SQLiteDatabase dbRead = this.getReadableDatabase();
    	try
    	{
    		sql = "select * from alarms";
    		cursor = dbRead.rawQuery(sql, null);
    		int nCount = cursor.getCount();
    		if(nCount > 0)
    		{
    			cursor.moveToFirst();
    			alarms = new AlarmInfo[nCount];
    			do
    			{
    				// Positions run from 0 to count-1 while moveToNext advances, so they index the
    				// array directly.
    				int i = cursor.getPosition();
    				alarms[i] = new AlarmInfo();
    				// Several columns go into differently named fields. alarmtime becomes the
    				// trigger time, vibrate the alarm time, type the source, memo the note,
    				// tempdaysofmonth the temp day and cardsig the repeat text. The other readers
    				// in this class use the same mapping, though getAlarmMapByVibrate and
    				// cancelAllAlarms do not read type.
    				alarms[i].setAlarmId(String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
    				alarms[i].setBankId(cursor.getString(cursor.getColumnIndex("bankid")));
    				alarms[i].setAlert(cursor.getString(cursor.getColumnIndex("alert")));
    				alarms[i].setHour(cursor.getInt(cursor.getColumnIndex("hour")));
    				alarms[i].setMinute(cursor.getInt(cursor.getColumnIndex("minutes")));
    				alarms[i].setMessage(cursor.getString(cursor.getColumnIndex("message")));
    				alarms[i].setNote(cursor.getString(cursor.getColumnIndex("memo")));
    				alarms[i].setAdvanceTime(cursor.getInt(cursor.getColumnIndex("advancetime")));
    				alarms[i].setBankName(cursor.getString(cursor.getColumnIndex("bankname")));
    				alarms[i].setTempDay(cursor.getString(cursor.getColumnIndex("tempdaysofmonth")));
    				alarms[i].setDate(cursor.getInt(cursor.getColumnIndex("date")));
    				alarms[i].setTriggerTime(cursor.getLong(cursor.getColumnIndex("alarmtime")));
    				alarms[i].setMonth(String.valueOf(cursor.getInt(cursor.getColumnIndex("month"))));
    				alarms[i].setAlarmTime(cursor.getLong(cursor.getColumnIndex("vibrate")));
    				alarms[i].setSource(String.valueOf(cursor.getInt(cursor.getColumnIndex("type"))));
    				alarms[i].setRepeatText(cursor.getString(cursor.getColumnIndex("cardsig")));
    			}while(cursor.moveToNext());
    		}
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    		LogWriter.log(Log.ERROR, "AlarmProvider", StackTraces.stackTraceToString(ex), false);
    		return null;
    	}
    	finally
    	{
    		if(cursor != null)
    		{
    			cursor.close();
    		}
    		cursor = null;
    		dbRead.close();
    		dbRead = null;
    	}
    	return alarms;
    }

    /**
     * Returns the row with the given _id, or null when no row matches or reading fails. The handle
     * is not closed here; updateMessages calls this inside its open transaction on the same
     * database handle.
     */
    public final AlarmInfo getAlarm(long id) {
        AlarmInfo alarm = null;
        String sql = "";
        Cursor cursor = null;
        SQLiteDatabase dbRead = this.getReadableDatabase();
    	try
    	{
    		// Since id is a long, the condition text is only a number, for example "_id = 42".
    		sql = "select * from alarms where _id = " + id;
    		cursor = dbRead.rawQuery(sql, null);
    		if(cursor.getCount() > 0)
    		{
    			cursor.moveToFirst();
    			alarm = new AlarmInfo();
                alarm.setAlarmId(String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                alarm.setBankId(cursor.getString(cursor.getColumnIndex("bankid")));
                alarm.setAlert(cursor.getString(cursor.getColumnIndex("alert")));
                alarm.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
                alarm.setMinute(cursor.getInt(cursor.getColumnIndex("minutes")));
                alarm.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                alarm.setNote(cursor.getString(cursor.getColumnIndex("memo")));
                alarm.setAdvanceTime(cursor.getInt(cursor.getColumnIndex("advancetime")));
                alarm.setBankName(cursor.getString(cursor.getColumnIndex("bankname")));
                alarm.setTempDay(cursor.getString(cursor.getColumnIndex("tempdaysofmonth")));
                alarm.setDate(cursor.getInt(cursor.getColumnIndex("date")));
                alarm.setTriggerTime(cursor.getLong(cursor.getColumnIndex("alarmtime")));
                alarm.setMonth(String.valueOf(cursor.getInt(cursor.getColumnIndex("month"))));
                alarm.setAlarmTime(cursor.getLong(cursor.getColumnIndex("vibrate")));
                alarm.setSource(String.valueOf(cursor.getInt(cursor.getColumnIndex("type"))));
                alarm.setRepeatText(cursor.getString(cursor.getColumnIndex("cardsig")));
    		}
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    		LogWriter.log(Log.ERROR, "AlarmProvider", StackTraces.stackTraceToString(ex), false);
    		return null;
    	}
    	finally
    	{
    		if(cursor != null)
    		{
    			cursor.close();
    		}
    		cursor = null;
    	}
    	return alarm;
    }

    /**
     * 按 vibrate 值查询闹钟，同一值只保留触发时间离当前最近的那条。
     */
    public final Map<Long, AlarmInfo> getAlarmMapByVibrate(List<String> vbList) {
        Map<Long, AlarmInfo> result = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        result = new HashMap<Long, AlarmInfo>();
        // Joins the values into an IN list: ["5", "7"] gives "5,7," and the last comma is removed,
        // leaving "5,7". The strings are inserted unquoted. An empty list leaves the buffer empty,
        // so deleteCharAt(-1) throws before the try block is reached.
        StringBuffer vbSB = new StringBuffer();
        for (String idStr : vbList) {
            vbSB.append(idStr).append(",");
        }
        vbSB.deleteCharAt(vbSB.length() - 1);
        try {
            cursor = db.rawQuery("select * from alarms  where vibrate in("
                    + vbSB.toString() + ")", null);
            while (cursor.moveToNext()) {
                AlarmInfo alarmInfo;
                alarmInfo = new AlarmInfo();
                alarmInfo.setAlarmId(String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                alarmInfo.setBankId(cursor.getString(cursor.getColumnIndex("bankid")));
                alarmInfo.setAlert(cursor.getString(cursor.getColumnIndex("alert")));
                alarmInfo.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
                alarmInfo.setMinute(cursor.getInt(cursor.getColumnIndex("minutes")));
                alarmInfo.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                alarmInfo.setNote(cursor.getString(cursor.getColumnIndex("memo")));
                alarmInfo.setAdvanceTime(cursor.getInt(cursor.getColumnIndex("advancetime")));
                alarmInfo.setBankName(cursor.getString(cursor.getColumnIndex("bankname")));
                alarmInfo.setTempDay(cursor.getString(cursor.getColumnIndex("tempdaysofmonth")));
                alarmInfo.setDate(cursor.getInt(cursor.getColumnIndex("date")));
                alarmInfo.setTriggerTime(cursor.getLong(cursor.getColumnIndex("alarmtime")));
                alarmInfo.setMonth(String.valueOf(cursor.getInt(cursor.getColumnIndex("month"))));
                alarmInfo.setAlarmTime(cursor.getLong(cursor.getColumnIndex("vibrate")));
                alarmInfo.setRepeatText(cursor.getString(cursor.getColumnIndex("cardsig")));
                // Entries are keyed by the vibrate value, which the row mapping puts into the
                // alarm time. For a repeated key, the row whose trigger time is nearer to now
                // wins, on either side of now. For example, with rows at now minus 10 minutes and
                // now plus 2 minutes, the second replaces the first since 2 is less than 10. On a
                // tie the earlier row stays because the test is strict.
                if (result.get(alarmInfo.getAlarmTime()) == null) {
                    result.put(alarmInfo.getAlarmTime(), alarmInfo);
                } else {
                    long now = System.currentTimeMillis();
                    long timeDifAlarmInfo = Math.abs(now - alarmInfo.getTriggerTime());
                    long timeDifOldAlarmInfo = Math.abs(now - result.get(alarmInfo.getAlarmTime()).getTriggerTime());
                    if (timeDifOldAlarmInfo > timeDifAlarmInfo) {
                        result.put(alarmInfo.getAlarmTime(), alarmInfo);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogWriter.log(Log.ERROR, "public Map<Long, AlarmBody> getAlarmBodyList(List<String> idList)",
                    StackTraces.stackTraceToString(ex), false);
            // A failure gives null, while a query that matches nothing gives an empty map.
            return null;
        } finally {
            cursor.close();
            db.close();
        }
        return result;
    }

    /**
     * Walks every stored row and cancels its system alarm by rebuilding a broadcast PendingIntent
     * to alarmreceiver with the repeating action and the row id as request code.
     * AlarmManager.cancel compares action, component and request code, and intent extras play no
     * part in that comparison. Rows stay in the table. An exception is logged and ends the loop,
     * so rows after it are not cancelled.
     */
    public final void cancelAllAlarms(Context context) {
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery("select * from alarms", null);
            while (cursor.moveToNext()) {
                AlarmInfo alarmInfo = new AlarmInfo();
                alarmInfo.setAlarmId(String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                alarmInfo.setBankId(cursor.getString(cursor.getColumnIndex("bankid")));
                alarmInfo.setAlert(cursor.getString(cursor.getColumnIndex("alert")));
                alarmInfo.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
                alarmInfo.setMinute(cursor.getInt(cursor.getColumnIndex("minutes")));
                alarmInfo.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                alarmInfo.setNote(cursor.getString(cursor.getColumnIndex("memo")));
                alarmInfo.setAdvanceTime(cursor.getInt(cursor.getColumnIndex("advancetime")));
                alarmInfo.setBankName(cursor.getString(cursor.getColumnIndex("bankname")));
                alarmInfo.setTempDay(cursor.getString(cursor.getColumnIndex("tempdaysofmonth")));
                alarmInfo.setDate(cursor.getInt(cursor.getColumnIndex("date")));
                alarmInfo.setTriggerTime(cursor.getLong(cursor.getColumnIndex("alarmtime")));
                alarmInfo.setMonth(String.valueOf(cursor.getInt(cursor.getColumnIndex("month"))));
                alarmInfo.setAlarmTime(cursor.getLong(cursor.getColumnIndex("vibrate")));
                alarmInfo.setRepeatText(cursor.getString(cursor.getColumnIndex("cardsig")));
                Intent i = new Intent(context, alarmreceiver.class);
                i.setAction("com.zalrorix.dallanex.clock.repeating");
                i.putExtra("playmode", "repeat");
                i.putExtra("id", alarmInfo.getAlarmId());
                i.putExtra("music", alarmInfo.getAlert());
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // The id came from getInt, so parseInt turns it back into the same int request
                // code.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(
                        context, Integer.parseInt(alarmInfo.getAlarmId()), i,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(pendingIntent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogWriter.log(Log.ERROR, "public Map<Long, AlarmBody> getAlarmBodyList(List<String> idList)",
                    StackTraces.stackTraceToString(ex), false);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Only AlarmProvider.db is closed; in the private mode the handle returned by the
            // helper is not closed here.
            if (null != AlarmProvider.db) {
                AlarmProvider.db.close();
            }
        }
    }

    /**
     * Sets the message of each listed alarm by pairing id.get(i) with message.get(i), so message
     * must hold at least as many entries as id. Null lists make it do nothing. All updates share
     * one transaction, and an exception anywhere skips setTransactionSuccessful, so every update
     * in the batch is rolled back. For each id it also passes the id to
     * AlarmProvider.syncAlarmTask and queues an "upd" clock_cloud record keyed by the alarm id.
     */
    public final void updateMessages(ArrayList<Integer> id, ArrayList<String> message) {
        if (id != null && message != null) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                LogWriter.log(Log.INFO, "hcl", "update start");
                db.beginTransaction();
                for (int i = 0; i < id.size(); i++) {
                    db.execSQL("update alarms set message = ? where _id = ? ", new Object[]{message.get(i), id.get(i)});
                    ContentValues values = new ContentValues();
                    values.put("_id", Long.parseLong(String.valueOf(id.get(i))));
                    // getAlarm gets the same handle while the transaction is open, so the row it
                    // reads already carries the new message.
                    AlarmInfo alarmInfo = getAlarm(Long.parseLong(String.valueOf(id.get(i))));
                    AlarmProvider.syncAlarmTask(values, true);
                    String luid = "";
                    if (alarmInfo != null) {
                        //倘若 在本地找到了此id所对应的日程数据,那么直接给luid 赋值 不需要再去重新拼接AlarmInfo类参数
                        luid = alarmInfo.getAlarmId();
                    } else {
                        // When no row is found, the key and the AlarmInfo for the sync record come
                        // from whatever keys values holds after syncAlarmTask, and each field is
                        // set only when its key is present.
                        if (values.getAsLong("_id") != null) {
                            luid = values.getAsLong("_id") + "";
                        }
                        AlarmInfo info = new AlarmInfo();
                        if (values.getAsLong("_id") != null) {
                            String infoId = values.getAsLong("_id") + "";
                            info.setAlarmId(infoId);

                        }

                        if (values.getAsString("date") != null) {
                            info.setDate(values.getAsInteger("date"));
                        }

                        if (values.getAsString("alarmtime") != null) {
                            info.setTriggerTime(values.getAsLong("alarmtime"));
                        }

                        if (values.getAsString("bankid") != null) {
                            info.setBankId(values.getAsString("bankid"));
                        }

                        if (values.getAsString("message") != null) {
                            info.setMessage(values.getAsString("message"));
                        }

                        if (values.getAsString("memo") != null) {
                            info.setNote(values.getAsString("memo"));
                        }

                        if (values.getAsString("advancetime") != null) {
                            info.setAdvanceTime(values.getAsInteger("advancetime"));
                        }
                        // Any enabled value, whatever it is, sets the period to 1.
                        if (values.getAsString("enabled") != null) {
                            info.setPeriod(1L);
                        }

                        if (values.getAsString("type") != null) {
                            info.setSource(values.getAsString("type"));
                        }

                        if (values.containsKey("vibrate")) {
                            // A vibrate value of 0 is treated as absent and leaves the alarm time
                            // unset.
                            if (values.getAsLong("vibrate") != 0) {
                                info.setAlarmTime(values.getAsLong("vibrate"));
                            }
                        }

                        if (values.getAsString("alert") != null) {
                            info.setAlert(values.getAsString("alert"));
                        }
                        alarmInfo = info;
                    }
                    DataSyncBean dataSyncBean = new DataSyncBean();
                    dataSyncBean.setAction("upd");
                    dataSyncBean.setType("clock_cloud");
                    dataSyncBean.setKey(luid + "");
                    dataSyncBean.setDataType(2);
                    dataSyncBean.clockLuidJson(alarmInfo);
                    DataSyncManager.getInstance().addRecord(dataSyncBean);
                }
                db.setTransactionSuccessful(); //设置事务处理成功，不设置会自动回滚不提交
            } catch (Exception e) {
                e.printStackTrace();
                LogWriter.log(Log.ERROR, "AlarmProvider", StackTraces.stackTraceToString(e), false);
            } finally {
                LogWriter.log(Log.INFO, "hcl", "update finish");
                if (db != null) {
                    // endTransaction commits only when setTransactionSuccessful was reached, then
                    // the handle is closed for this batch.
                    db.endTransaction();
                    db.close();
                }
            }
        }
    }

    /**
     * Returns {year, month} for the row with the given id. Both stay 0 when no row matches, and
     * the method returns null on error. It reads through the writable handle, which in the
     * external mode opens a new AlarmProvider.db, and closes it at the end.
     */
    public final int[] getYearMonth(String alarmId) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        int[] res = new int[2];
        try {
            cursor = db.rawQuery("select * from alarms where _id = ?",
                    new String[]{String.valueOf(alarmId)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // _id is the primary key, so the loop sees at most one row.
                do {
                    res[0] = cursor.getInt(cursor.getColumnIndex("year"));
                    res[1] = cursor.getInt(cursor.getColumnIndex("month"));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogWriter.log(Log.INFO, AlarmProvider.TAG, e.toString());
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        return res;

    }

    /**
     * Returns the alarmtime column of the given row, or 0 when no row matches or the query fails.
     * Unlike getYearMonth, it has no separate error value. The cursor and the database are closed
     * in separate try blocks, so a failure closing one does not skip closing the other.
     */
    public final long getAlarmTime(String alarmId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        long alarmTime = 0;
        try {
            cursor = db.rawQuery("select * from alarms where _id = ?",
                    new String[]{String.valueOf(alarmId)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    alarmTime = cursor.getLong(cursor.getColumnIndex("alarmtime"));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogWriter.log(Log.INFO, AlarmProvider.TAG, e.toString());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogWriter.log(Log.INFO, AlarmProvider.TAG, "游标关闭异常");
                    e.printStackTrace();
                }
            }
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    LogWriter.log(Log.WARN, AlarmProvider.TAG, "数据库db关闭异常");
                    e.printStackTrace();
                }
            }
        }
        return alarmTime;
    }

    /**
     * Queues every stored alarm for sync. Nothing happens when the table is empty or loading
     * fails, because getAllAlarms then returns null.
     */
    public final void rescheduleAll() {
        AlarmInfo[] alarms = getAllAlarms();
        if (alarms != null) {
            for (int i = 0; i < alarms.length; i++) {
                // getAllAlarms has already closed the database by the time each alarm is passed on
                // here.
                AlarmProvider.syncAlarmInfo(alarms[i]);
            }
        }
    }

}
