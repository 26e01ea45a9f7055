/*
 * Stores bank and service messages in one SQLite table, psms, and serves them to the message
 * screens as lists, counts and per-bank summaries. The query, insert, update and delete methods
 * each take SmsDatabaseHelper2.LOCK, open a database through the overridden getReadableDatabase or
 * getWritableDatabase, run their SQL and close the database when done, so no handle is kept
 * between calls. The open goes to the helper's internal file or, when the dbLoc preference is
 * "exter", to a file under external storage; either way onOpen creates the table, adds the mid,
 * showtype and brief columns and points the shared db field at the new handle. saveMessages merges
 * a downloaded batch by mid, inserting unknown ids and updating known ones, while the delete
 * methods send a NewMessageReceiver broadcast so the list screens reload. ChargeInfo values are
 * stored under columns whose names differ from the getters (getTitle goes to body, getBody to
 * bankid), and loadAllMessages reads them back with the same pairing.
 */
package com.zalrorix.dallanex.sms;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank2.DeviceInfo;
import com.zalrorix.dallanex.database2.BankInfoHelper;
import com.zalrorix.dallanex.sms.model.ChargeInfo;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.receiver.DallanexReceiver;
import com.zalrorix.dallanex.ui.message.data.MessageRecord;
import com.zalrorix.dallanex.ui.setting.DallanexSettingActivity;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import com.zalrorix.dallanex.log.LogWriter;

import java.util.ArrayList;
import java.util.Hashtable;

import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.DateFormatUtil;

/**
 * DataBaseHelper for Sms.
 */
public final class SmsDatabaseHelper extends SQLiteOpenHelper {

    /**
     * This field is shared by every method and reassigned on each open. Most callers hold
     * SmsDatabaseHelper2.LOCK around it, but loadAllMessages opens it without that lock.
     */
    private SQLiteDatabase db = null;

    /**
     * Log tag used only by the two batch delete methods; every other method logs under the fixed
     * name "DBPSMSHelper.java".
     */
    private String tag = "DBPSMSHelper";
    /**
     * 数据库上下文
     */
    private Context context = null;

    String emptyText = "";

    ArrayList<ChargeInfo> messages = null;

    ChargeInfo[] messageArray = null;

    /**
     * Name of the text column that onUpgrade adds to the sms table.
     */
    private final String luidKey = "luid";
    Cursor cursor = null;

    /**
     * Registers the internal file smsdatabase.db at schema version 5, so the framework calls
     * onUpgrade when an older stored version is opened on the internal path. The context is kept
     * for broadcasts, preferences, notifications and the bank helper used in saveMessages.
     */
    public SmsDatabaseHelper(Context context) {
        super(context, "smsdatabase.db", null, 5);
        this.context = context;
    }

    /**
     * 批量删除
     *
     * @param ids
     * @return
     */
    public final boolean deleteByIds(final ArrayList<String> ids) {
        // After a failure, getWritableDatabase is tried once more. If that also throws an
        // SQLException, the method returns false, but the finally block still closes and
        // broadcasts. A failed delete inside the loop is caught there and rolled back, and the
        // method returns false.
        boolean flag = false;
        // The whole delete, close and broadcast sequence runs under the shared lock, so the other
        // locked methods cannot reassign or close db in between.
        synchronized (SmsDatabaseHelper2.LOCK) {
            try {
                try {
                    db = getWritableDatabase();
                } catch (Exception e) {
                    LogWriter.printLog(Log.WARN, tag,
                            e.toString());
                    e.printStackTrace();
                    db = getWritableDatabase();
                }
                // All deletes share one transaction: if any execSQL throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back the whole
                // batch, e.g. with three ids where the second fails, all three rows stay.
                db.beginTransaction();

                try {
                    // An empty list commits an empty transaction and still counts as success: the
                    // database is closed, the broadcast goes out and the method returns true.
                    for (int i = 0, size = ids.size(); i < size; i++) {
                        db.execSQL("delete from psms where _id = ?", new Object[]{ids.get(i)});
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    LogWriter.printLog(Log.WARN, tag,
                            e.toString());
                    e.printStackTrace();
                    return flag;
                } finally {
                    db.endTransaction();
                }
            } catch (SQLException e) {
                LogWriter.printLog(Log.WARN, tag,
                        e.toString());
                e.printStackTrace();
                return flag;
            } finally {
                // A return from this finally block replaces any earlier result: if close throws,
                // the method returns false and skips the broadcast. When the inner catch has
                // already returned false, setting flag to true below no longer changes what the
                // caller gets.
                try {
                    if (db != null) {
                        db.close();
                    }
                } catch (Exception e) {
                    LogWriter.printLog(Log.WARN, tag,
                            e.toString());
                    e.printStackTrace();
                    return flag;
                }
                sendNewMessageBroadcast();
                flag = true;
            }
            return flag;
        }
    }

    /**
     * 批量删除
     *
     * @param addresses
     * @return
     */
    public final boolean deleteByAddresses(final ArrayList<String> addresses) {
        // Returns false when opening the database throws an SQLException. A failed delete is
        // caught inside and rolled back, and the method also returns false. The broadcast is sent
        // either way.
        boolean flag = true;
        // flag starts true and is cleared only by the two catch blocks, so an empty address list
        // returns true after an empty commit.
        synchronized (SmsDatabaseHelper2.LOCK) {
            try {
                db = getWritableDatabase();
                db.beginTransaction();
                try {
                    for (int i = 0, size = addresses.size(); i < size; i++) {
                        // Each address removes every row with exactly that address; rows inserted
                        // by saveMessages carry an empty address, so an empty string here matches
                        // all of them.
                        db.execSQL("delete from psms where address = ? ", new Object[]{addresses.get(i)});
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    LogWriter.printLog(Log.WARN, tag,
                            e.toString());
                    flag = false;
                } finally {
                    db.endTransaction();
                }
            } catch (SQLException e) {
                LogWriter.printLog(Log.WARN, tag,
                        e.toString());
                e.printStackTrace();
                flag = false;
            } finally {
                // Close and broadcast run even after a rolled-back delete, so listeners are told
                // to reload whether or not rows were removed.
                db.close();
                sendNewMessageBroadcast();
            }
            return flag;
        }
    }

    /**
     * 发送更新消息来刷新UI
     */
    private void sendNewMessageBroadcast() {
        // Implicit broadcast carrying only the action string NewMessageReceiver and no extras; a
        // receiver must register for that exact action to be told that the table changed.
        Intent intent = new Intent("NewMessageReceiver");
        context.sendBroadcast(intent);
    }

    /**
     * 获取所有的消息列表
     */
    private ArrayList<ChargeInfo> loadAllMessages() {
        // Takes no lock itself; saveMessages calls it while holding SmsDatabaseHelper2.LOCK. It
        // closes the database before returning, so the caller has to open a fresh one before
        // writing.
        Cursor cursor = null;
        db = getReadableDatabase();
        ArrayList<ChargeInfo> messages = new ArrayList<ChargeInfo>(3);
        try {
            cursor = db.rawQuery(
                    "select * from psms", null);
            // Each row becomes a ChargeInfo through setters whose names differ from the columns,
            // e.g. body goes to setTitle and bankid to setBody. The insert methods read the same
            // getters back into the same columns, so any change to this pairing must be made in
            // both places.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ChargeInfo message = new ChargeInfo();

                    message.setToken(cursor
                            .getString(cursor.getColumnIndex("_id")));
                    message.setPhone(cursor.getString(cursor
                            .getColumnIndex("address")));
                    message.setChannel(cursor
                            .getString(cursor.getColumnIndex("date")));
                    message.setStatus(cursor.getInt(cursor
                            .getColumnIndex("protocol")));
                    message.setMode(cursor.getInt(cursor.getColumnIndex("read")));
                    message.setErrorCode(cursor.getInt(cursor
                            .getColumnIndex("status")));
                    message.setRetryCount(cursor.getInt(cursor
                            .getColumnIndex("type")));
                    message.setTitle(cursor.getString(cursor
                            .getColumnIndex("body")));
                    message.setSign(cursor.getString(cursor
                            .getColumnIndex("title")));
                    message.setBody(cursor.getString(cursor
                            .getColumnIndex("bankid")));
                    message.setUrl(cursor
                            .getString(cursor.getColumnIndex("bankname")));
                    message.setKey(cursor.getString(cursor.getColumnIndex("url")));
                    // The mid column lands in resultCode, which findMessageByMid compares with the
                    // ids of incoming messages.
                    message.setResultCode(cursor.getInt(cursor
                            .getColumnIndex("mid")));
                    message.setMessage(cursor.getString(cursor
                            .getColumnIndex("showtype")));
                    message.setData(cursor.getString(cursor
                            .getColumnIndex("brief")));
                    messages.add(message);
                }
            }
        } catch (Exception e) {
            // A failure part way through is logged and the rows read so far are still returned, so
            // saveMessages may match against a partial snapshot.
            LogWriter.log(Log.ERROR, "DBPSMSHelper.java", StackTraces
                    .stackTraceToString(e), false);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return messages;
    }

    /**
     * 计算当前所有待处理的消息
     */
    public final int countPendingMessages() {
        // total stays 0 when opening or querying fails, so a failure looks the same to the caller
        // as having no pending rows.
        int total = 0;
        Cursor cursor = null;
        synchronized (SmsDatabaseHelper2.LOCK) {
            try {
                db = getReadableDatabase();
                // status defaults to -1 and saveMessages writes 0, so this counts rows not yet saved
                // through saveMessages. SQL != never matches NULL, so rows with a NULL status are not
                // counted either.
                cursor = db.rawQuery(
                        "select * from psms where status != 0 ", null);
                if (cursor != null) {
                    total = cursor.getCount();
                }
            } catch (Exception e) {
                LogWriter.log(Log.ERROR, "DBPSMSHelper.java", StackTraces
                        .stackTraceToString(e), false);
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return total;
    }

    /**
     * Inserts one row and returns the largest _id read inside the same transaction, or -1 if the
     * insert or the query throws, in which case the insert is rolled back.
     */
    public final int insertMessage(ChargeInfo chargeInfo) {
        int maxId = -1;
        synchronized (SmsDatabaseHelper2.LOCK) {
            // getWritableDatabase sits outside the try, so a failure to open propagates to the
            // caller instead of producing -1.
            db = getWritableDatabase();
            try {
                db.beginTransaction();
                db
                        .execSQL(
                                "INSERT INTO psms(address, date, protocol, read, status,type, body, title, bankid, bankname, url, mid, showtype, brief) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?);\n",
                                new Object[] {chargeInfo.getPhone(),
                                        chargeInfo.getChannel(),
                                        chargeInfo.getStatus(),
                                        chargeInfo.getMode(),
                                        chargeInfo.getErrorCode(),
                                        chargeInfo.getRetryCount(),
                                        chargeInfo.getTitle(),
                                        chargeInfo.getSign(),
                                        chargeInfo.getBody(),
                                        chargeInfo.getUrl(),
                                        chargeInfo.getKey(),
                                        chargeInfo.getResultCode(),
                                        chargeInfo.getMessage(),
                                        chargeInfo.getData() });
                // 取回新插入行的 _id
                Cursor cursor = db.rawQuery(
                        "select max( _id ) as maxid from psms", null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        maxId = cursor.getInt(cursor
                                .getColumnIndex("maxid"));
                    }
                    cursor.close();
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogWriter.log(Log.ERROR, "DBPSMSHelper.java", StackTraces
                        .stackTraceToString(e), false);
                e.printStackTrace();
            } finally {
                // endTransaction commits only when setTransactionSuccessful was reached and rolls
                // back otherwise; the database is closed in both cases.
                db.endTransaction();
                if (db != null) {
                    db.close();
                }
            }
        }
        return maxId;
    }

    /**
     * Writes the whole list in one transaction: if any row throws, none of the list is kept, and
     * the failure is only printed, neither logged nor reported to the caller. An empty list
     * commits nothing.
     */
    public final void insertMessages(ArrayList<ChargeInfo> messages) {
        synchronized (SmsDatabaseHelper2.LOCK) {
            db = getWritableDatabase();
            try {
                db.beginTransaction();
                for (ChargeInfo chargeInfo : messages) {
                    db
                            .execSQL(
                                    "INSERT INTO psms(address, date, protocol, read, status,type, body, title, bankid, bankname, url, mid, showtype, brief) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?);\n",
                                    new Object[] {
                                            chargeInfo.getPhone(),
                                            chargeInfo.getChannel(),
                                            chargeInfo.getStatus(),
                                            chargeInfo.getMode(),
                                            chargeInfo.getErrorCode(),
                                            chargeInfo.getRetryCount(),
                                            chargeInfo.getTitle(),
                                            chargeInfo.getSign(),
                                            chargeInfo.getBody(),
                                            chargeInfo.getUrl(),
                                            chargeInfo.getKey(),
                                            chargeInfo.getResultCode(),
                                            chargeInfo.getMessage(),
                                            chargeInfo.getData() });
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.endTransaction();
                    db.close();
                }
            }
        }
    }

    /**
     * 根据指定条件查询数据库
     *
     * @param mid
     * @return
     */
    public final int countByMid(final String mid) {
        // The count comes straight from the cursor; on any exception the method falls back to
        // total, which is still 0. The finally block closes cursor and database before either
        // return.
        int total = 0;
        Cursor cursor = null;
        synchronized (SmsDatabaseHelper2.LOCK) {
            db = getReadableDatabase();
            String sql = "select * from psms where mid = ?";
            try {

                // mid is bound as text against the INTEGER mid column; a null argument becomes the
                // four-letter text null through String.valueOf, not SQL NULL.
                cursor = db.rawQuery(sql, new String[] { String.valueOf(mid) });
                return cursor.getCount();
            } catch (Exception e) {
                LogWriter.log(Log.ERROR, "DBPSMSHelper.java", StackTraces
                        .stackTraceToString(e), false);
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return total;
    }

    /**
     * 查询未合并的PSMS消息MID列表
     *
     * @return 未合并的PSMS消息MID
     */
    public final ArrayList<String> getPendingMids() {
        // Selects the same rows that countPendingMessages counts, those whose status is not 0, and
        // returns their mid values as decimal strings in cursor order, keeping duplicates.
        Cursor cursor = null;
        ArrayList<String> messages = new ArrayList<String>(3);
        synchronized (SmsDatabaseHelper2.LOCK) {
            db = getReadableDatabase();
            try {
                cursor = db.rawQuery(
                        "select mid from psms where status != 0", null);
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String mid = String.valueOf(cursor.getInt(cursor
                                .getColumnIndex("mid")));
                        if (StringUtil.isNotEmpty(mid)) {
                            messages.add(mid);
                        }
                    }
                }
            } catch (Exception e) {
                LogWriter.log(Log.ERROR, "DBPSMSHelper.java", StackTraces
                        .stackTraceToString(e), false);
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return messages;
    }

    /**
     * 按 mid 查找消息
     *
     * @param messageArray
     * @param mid
     * @return
     */
    private static ChargeInfo findMessageByMid(
            final ArrayList<ChargeInfo> messageArray, final String mid) {

        // Linear scan over the table snapshot; the first row whose mid equals the id wins, so with
        // duplicate mids later rows are never returned. A null list returns null. Inside
        // saveMessages the cost grows with table size times batch size.
        if (messageArray != null) {
            int size = messageArray.size();
            for (int i = 0; i < size; i++) {
                ChargeInfo message = messageArray.get(i);
                // A null mid matches nothing. The comparison uses the decimal text of resultCode:
                // "12" matches 12, but "012" does not.
                if (String.valueOf(message.getResultCode()).equals(mid)) {
                    return message;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * 保存下发的消息：已有的更新，新的插入，论坛消息发通知
     *
     * @param messages
     * @param bankId
     */
    public final void saveMessages(ArrayList<DeviceInfo> messages, String bankId) {
        // A null list does nothing at all; an empty list still reads the whole table and opens a
        // writable database for an empty transaction.
        if (messages != null) {
            synchronized (SmsDatabaseHelper2.LOCK) {
                BankInfoHelper bankInfoHelper = new BankInfoHelper(context);
                SharedPreferences outPreferences = context
                        .getSharedPreferences("app_cfg",
                                Context.MODE_PRIVATE);
                // 更新消息
                ArrayList<DeviceInfo> updateChargeInfo = new ArrayList<DeviceInfo>(
                        3);// 用于保存更新数据
                // 新加载消息
                ArrayList<DeviceInfo> insertChargeInfo = new ArrayList<DeviceInfo>(
                        3);// 用于保存插入的数据
                // The stored rows are read once, before any write, so two entries of one batch
                // with the same new mid both go to the insert list and produce two rows.
                ArrayList<ChargeInfo> oldMessageArray = loadAllMessages();
                for (int i = 0; i < messages.size(); i++) {
                    DeviceInfo chargeInfo = messages.get(i);
                    // Only type "1" entries are stored; type "2" entries raise a notification and
                    // set preference flags instead, and any other value is skipped. equals is
                    // called on getTimeZone, so every entry needs a non-null value there.
                    if (chargeInfo.getTimeZone().equals("1")) {//消息
                        ChargeInfo oldInfo = findMessageByMid(oldMessageArray,
                                chargeInfo.getDeviceId());
                        if (oldInfo == null) {
                            insertChargeInfo.add(chargeInfo);
                        } else {
                            updateChargeInfo.add(chargeInfo);
                        }
                    } else if (chargeInfo.getTimeZone().equals("2")) {
                        DallanexReceiver receiver = new DallanexReceiver();
                        // The notification is shown at once, during the loop and before anything
                        // is written. Its last argument is the entry id parsed as an int, so a
                        // non-numeric id throws NumberFormatException and leaves saveMessages
                        // before the database is opened for writing, with earlier notifications
                        // already shown.
                        receiver.showPsmsNotification(context,
                                chargeInfo.getOsVersion(), chargeInfo
                                        .getAppVersion(), chargeInfo
                                        .getIpAddress(),
                                2, Integer
                                        .parseInt(chargeInfo.getDeviceId()));
                        SharedPreferences.Editor outEditor = outPreferences.edit();
                        // show_bbs_new is set for every type "2" entry; show_more_new only when
                        // the current activity is not DallanexSettingActivity. commit writes
                        // synchronously, so the flags are stored before the get_bbsmsg broadcast
                        // goes out.
                        outEditor.putBoolean("show_bbs_new",
                                true);
                        if (!(AppState.currentActivity instanceof DallanexSettingActivity)) {
                            outEditor.putBoolean("show_more_new",
                                    true);
                        }

                        outEditor.commit();
                        Intent intent = new Intent("get_bbsmsg");
                        context.sendBroadcast(intent);
                    }
                }
                // Reopened here because loadAllMessages closed its connection; the open is outside
                // the try, so a failure propagates to the caller.
                db = getWritableDatabase();
                db.beginTransaction();
                try {
                    // With a bankId the update also requires a matching bankid, so a row stored
                    // under another bank keeps its values; without one, every row with that mid is
                    // updated and its bankid is overwritten from getDeviceModel. Example: mid 42
                    // with bankId "7" changes only rows where mid = 42 and bankid = '7'.
                    if (StringUtil.isNotEmpty(bankId)) {
                        for (int i = 0, size = updateChargeInfo.size(); i < size; i++) {
                            DeviceInfo chargeInfo = updateChargeInfo.get(i);
                            // Every updated row is forced to read = 1, status = 0, type = 1, which
                            // removes it from the unread queries and from the pending count.
                            // parseInt on the id throws for non-numeric text, and the catch below
                            // then rolls back the whole batch.
                            db
                                    .execSQL(
                                            "UPDATE psms SET read = ? , status = ? , type = ? ,  title = ? , body = ? , url = ? , showtype= ? , date = ? , brief = ?  where mid = ? and bankid = ? ",
                                            new Object[] {
                                                    1,
                                                    0,
                                                    1, chargeInfo.getOsVersion(),
                                                    chargeInfo
                                                            .getNetworkType(),
                                                    chargeInfo.getCarrier(),
                                                    chargeInfo.getLanguage(),
                                                    chargeInfo.getScreenSize(),
                                                    chargeInfo.getAppVersion(),
                                                    Integer.parseInt(chargeInfo
                                                            .getDeviceId()),
                                                    bankId });
                        }
                    } else {
                        for (int i = 0, size = updateChargeInfo.size(); i < size; i++) {
                            DeviceInfo chargeInfo = updateChargeInfo.get(i);
                            db
                                    .execSQL(
                                            "UPDATE psms SET read = ? , status = ? , type = ? ,  title = ? , body = ? , bankid = ? , url = ? , showtype= ? , date = ? , brief = ?  where mid = ? ",
                                            new Object[] {
                                                    1,
                                                    0,
                                                    1,
                                                    chargeInfo.getOsVersion(),
                                                    chargeInfo
                                                            .getNetworkType(),
                                                    chargeInfo.getDeviceModel(),
                                                    chargeInfo.getCarrier(),
                                                    chargeInfo.getLanguage(),
                                                    chargeInfo.getScreenSize(),
                                                    chargeInfo.getAppVersion(),
                                                    Integer.parseInt(chargeInfo
                                                            .getDeviceId()) });

                        }
                    }
                    for (int i = 0, size = insertChargeInfo.size(); i < size; i++) {

                        String mid = insertChargeInfo.get(i).getDeviceId();
                        // A missing or blank id is stored as mid 0; any other non-numeric text
                        // makes parseInt throw and rolls back every update and insert of the
                        // batch.
                        if (null == mid || mid.trim().equals("")) {
                            mid = "0";
                        }
                        int imid = Integer.parseInt(mid);
                        /**
                         *  短信匹配银行名称
                         */
                        BankRecord bankRecord = BankMgr.getInstance().getBank(
                                insertChargeInfo.get(i).getDeviceModel());
                        // The bank name is looked up in BankMgr by the value stored as bankid
                        // (getDeviceModel); a missing bank or an empty name falls back to the
                        // fixed default label, so rows written here never have an empty bankname.
                        String bankName = "银信宝小秘书";
                        if (bankRecord == null) {
                            bankName = "银信宝小秘书";
                        } else {
                            bankName = bankRecord.getName();
                        }
                        if (StringUtil.isEmpty(bankName)) {
                            bankName = "银信宝小秘书";
                        }
                        // New rows get an empty address, protocol -1, read 1, status 0 and type 1,
                        // so they are neither reported by the unread queries nor returned by
                        // getPendingMids.
                        db
                                .execSQL(
                                        "INSERT INTO psms(address, date, protocol, read, status,type, body, title, bankid, bankname, url, mid, showtype, brief ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                        new Object[] {
                                                "",
                                                insertChargeInfo.get(i)
                                                        .getScreenSize(),
                                                -1,
                                                1,
                                                0,
                                                1,
                                                insertChargeInfo.get(i)
                                                        .getNetworkType(),
                                                insertChargeInfo.get(i)
                                                        .getOsVersion(),
                                                insertChargeInfo.get(i)
                                                        .getDeviceModel(),
                                                bankName,
                                                insertChargeInfo.get(i)
                                                        .getCarrier(), imid,
                                                insertChargeInfo.get(i)
                                                        .getLanguage(),
                                                insertChargeInfo.get(i)
                                                        .getAppVersion() });
                    }

                    // Reached only when every update and insert succeeded; any exception above
                    // skips it and endTransaction rolls back the whole batch, while notifications
                    // already shown in the first loop stay visible.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    LogWriter.log(Log.ERROR, "DBPSMSHelper.java", StackTraces
                            .stackTraceToString(e), false);
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                    if (db != null) {
                        db.close();
                    }
                }
            }
        }
    }

    /**
     * 获取指定银行所得信息
     *
     * @param bankid
     * @return
     */
    public final ArrayList<String[]> fetchBankMessages(final String bankid) {
        // Returns one String[10] per row of the bank, then marks that bank's unread rows as read,
        // which changes what countUnread and the summaries report. Slot 3 is always "0"; the other
        // slots hold date, body, _id, type, title, url, showtype, brief and mid in that order.
        synchronized (SmsDatabaseHelper2.LOCK) {
            db = getWritableDatabase();
            Cursor cursor = queryByBankId(bankid, db);
            ArrayList<String[]> messages = new ArrayList<String[]>(3);
            // There is no try/finally here: an exception while reading propagates with cursor and
            // database still open and skips the read marking.
            while (cursor.moveToNext()) {
                String[] message = new String[10];
                message[0] = cursor.getString(cursor.getColumnIndex("date"));
                message[1] = cursor.getString(cursor.getColumnIndex("body"));
                message[2] = cursor.getString(cursor
                        .getColumnIndex("_id"));
                message[3] = "0";
                message[4] = cursor.getString(cursor.getColumnIndex("type"));
                message[5] = cursor.getString(cursor.getColumnIndex("title"));
                message[6] = cursor.getString(cursor.getColumnIndex("url"));
                message[7] = cursor
                        .getString(cursor.getColumnIndex("showtype"));
                message[8] = cursor.getString(cursor.getColumnIndex("brief"));
                message[9] = cursor.getString(cursor.getColumnIndex("mid"));
                messages.add(message);
            }
            cursor.close();
            // Closed before markBankRead, which opens db again and closes it itself; markBankRead
            // holds no lock of its own and runs under the lock taken above.
            db.close();
            markBankRead(bankid, "1");
            return messages;
        }
    }

    /**
     * 用未读短信的详细信息填充 message
     *
     * @param message
     */
    public final void fillUnreadMessage(final ChargeInfo message) {
        // Copies the unread rows into the one ChargeInfo in cursor order, overwriting it on each
        // row, so only the last row's values remain; with no unread rows the object is left as
        // passed in. protocol, read, status and type are not selected, so their fields keep their
        // old values.
        synchronized (SmsDatabaseHelper2.LOCK) {
            db = getReadableDatabase();
            String sql = "select title, body, address, bankname, bankid, url, date, _id, mid ,showtype, brief from psms where read = 0;";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                // 取最后一条未读短信的详细信息
                message.setPhone(cursor.getString(cursor
                        .getColumnIndex("address")));
                message
                        .setTitle(cursor.getString(cursor.getColumnIndex("body")));
                message.setSign(cursor.getString(cursor.getColumnIndex("title")));
                message.setBody(cursor
                        .getString(cursor.getColumnIndex("bankid")));
                message
                        .setUrl(cursor.getString(cursor.getColumnIndex("bankname")));
                message.setKey(cursor.getString(cursor.getColumnIndex("url")));
                message
                        .setChannel(cursor.getString(cursor.getColumnIndex("date")));
                message
                        .setToken(cursor
                                .getString(cursor
                                        .getColumnIndex("_id")));
                message.setResultCode(cursor.getInt(cursor
                        .getColumnIndex("mid")));
                message.setMessage(cursor.getString(cursor
                        .getColumnIndex("showtype")));
                message.setData(cursor.getString(cursor.getColumnIndex("brief")));
            }
            cursor.close();
            db.close();
        }
    }

    /**
     * 取得列表数据
     *
     * @param messages
     */
    public final void loadConversationSummaries(
            ArrayList<MessageRecord> messages) {
        // Builds one MessageRecord per bankid in two passes: first a map of bankid to unread
        // count, then a grouped query with per-bank totals and newest date, ordered newest first.
        // Records are appended to the caller's list, which is not cleared.
        synchronized (SmsDatabaseHelper2.LOCK) {
            db = getReadableDatabase();
            try {
                Cursor cursor = db
                        .rawQuery(
                                "select count(read) as unread_num ,bankid from  (SELECT read,bankid FROM psms where read = 0) group by bankid;",
                                null);
                Hashtable<String, String> table = new Hashtable<String, String>(
                        3);
                // The do/while with moveToNext and isAfterLast visits every row; the getCount
                // guard keeps it from reading a row of an empty cursor.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        String unreadBankId = cursor.getString(cursor
                                .getColumnIndex("bankid"));
                        // Unread rows with a NULL bankid are left out, because Hashtable throws on
                        // a null key.
                        if (unreadBankId != null) {
                            table.put(unreadBankId, cursor
                                    .getString(cursor.getColumnIndex("unread_num")));
                        }
                        cursor.moveToNext();
                    } while (!cursor.isAfterLast());
                }
                cursor.close();
                // 银信宝小秘书的消息需要合并到无银行ID中去
                if (table.containsKey("1111")) {
                    int xxb_smscount = Integer.parseInt(table.get("1111"));
                    if (!table.containsKey("0")) {
                        table.put("0", String.valueOf(xxb_smscount));
                    } else {
                        int wx_smscount = Integer.parseInt(table.get("0"));
                        int sum_smscount = wx_smscount + xxb_smscount;
                        table.put("0", String.valueOf(sum_smscount));
                    }
                }
                // date is TEXT, so it is cast to a number to find the newest. In SQLite the bare
                // columns bankname, mid, title and body of a group take their values from the row
                // holding that max, and newest_date is that date as numeric text.
                cursor = db
                        .rawQuery(
                                "SELECT bankid,bankname , mid , title ,max( cast ( date as bigint) ) as newest_date,body,count(_id) as smsnum FROM psms group by bankid order by newest_date desc;",
                                null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        MessageRecord record = new MessageRecord();
                        String bankid = cursor.getString(cursor
                                .getColumnIndex("bankid"));
                        String bankname = cursor.getString(cursor
                                .getColumnIndex("bankname"));
                        String new_date = cursor.getString(cursor
                                .getColumnIndex("newest_date"));
                        int smsCount = cursor.getInt(cursor
                                .getColumnIndex("smsnum"));
                        int mid = cursor.getInt(cursor.getColumnIndex("mid"));
                        String title = cursor.getString(cursor
                                .getColumnIndex("title"));
                        // The group of rows with a NULL bankid is skipped; moveToNext before
                        // continue is required because the loop condition only tests isAfterLast
                        // and would otherwise see the same row again.
                        if (bankid == null) {
                            cursor.moveToNext();
                            continue;
                        }
                        String unreadNum = table.get(bankid);
                        // Only text starting with a digit is parsed, so a bank with no unread rows
                        // leaves the priority unset.
                        if (unreadNum != null && unreadNum.matches("[0-9].*")) {
                            record.setPriority(Integer.parseInt(unreadNum));
                        }
                        // 按时间戳取该银行最新一条消息的标题
                        String body = new_date == null ? "" : getTitleByBankIdAndDate(bankid, new_date,
                                db);
                        record.setAccount(String.valueOf(mid));
                        record.setBody(body);
                        record.markAsRead();
                        record.setBankName(bankname);
                        record.setTitle(bankname);
                        record.setLink(title);
                        record.setBankId(bankid);
                        record.setDate(new_date);
                        // The same newest_date text fills both date and sender; when it starts
                        // with a digit it is also turned into the summary text through
                        // DateFormatUtil.formatSmartTime.
                        record.setSender(new_date);
                        if (new_date != null && new_date.matches("[0-9].*")) {
                            record.setSummary(DateFormatUtil.formatSmartTime(Long
                                    .parseLong(new_date)));
                        }
                        // status carries the group's total row count, read and unread together.
                        record.setStatus(smsCount);
                        messages.add(record);
                        cursor.moveToNext();
                    } while (!cursor.isAfterLast());
                }
                cursor.close();
            } finally {
                // Only close is guaranteed here: a failing query still propagates to the caller,
                // but the database is closed first.
                db.close();
            }
        }
    }

    /**
     * 删除指定银行号码的消息
     */
    public final void deleteByBankId(final String bankId) {
        // Deletes every row of the bank with no transaction and no try, so an SQLException from
        // execSQL propagates and skips both close and broadcast. The broadcast is sent after the
        // lock is released.
        synchronized (SmsDatabaseHelper2.LOCK) {
            db = getWritableDatabase();
            String sql = "DELETE FROM psms WHERE bankid = ? ;";
            /** 删除数据库中 指定的银行号码的 消息 */
            db.execSQL(sql, new Object[] { bankId });
            db.close();
        }
        // 刷新列表
        sendNewMessageBroadcast();
    }

    /**
     * 删除指定号码的消息
     */
    public final void deleteByAddress(final String address) {
        // Same pattern as deleteByBankId, matching the exact address text; an empty string removes
        // the rows saveMessages inserted.
        synchronized (SmsDatabaseHelper2.LOCK) {
            db = getWritableDatabase();
            String sql = "DELETE FROM psms WHERE address = ? ;";
            /** 删除数据库中 指定的号码的 消息 */
            db.execSQL(sql, new Object[] { address });
            db.close();
        }
        // 刷新列表
        sendNewMessageBroadcast();
    }

    /**
     * 删除指定Id的消息
     *
     */
    public final void deleteById(final String id) {
        // Same pattern as deleteByBankId for a single _id; an id matching no row still sends the
        // broadcast.
        synchronized (SmsDatabaseHelper2.LOCK) {
            db = getWritableDatabase();
            String sql = "DELETE FROM psms  where _id =  ?;";
            /** 删除数据库中指定Id的消息 */
            db.execSQL(sql, new Object[] { id });
            db.close();
        }
        // 刷新列表
        sendNewMessageBroadcast();
    }

    /**
     * synchronized on this helper, the same monitor as getReadableDatabase and
     * getWritableDatabase, so a close cannot interleave with an open; it does not take
     * SmsDatabaseHelper2.LOCK.
     */
    @Override
    public final synchronized void close() {
        super.close();
    }

    /**
     * 将指定银行的未读消息置为指定的已读状态
     */
    private void markBankRead(String bankId, String read) {
        // Takes no lock; fetchBankMessages calls it while holding SmsDatabaseHelper2.LOCK. Only
        // rows still at read = 0 change, e.g. read "1" moves them out of every unread query.
        db = getWritableDatabase();
        String sql = "update psms set read = " + read
                + " where bankid = ? and read = 0";
        db.execSQL(sql, new String[] { bankId });
        db.close();
    }

    /**
     * Appends one bank name per unread row, so a bank with three unread rows adds its name three
     * times, and a NULL name is added as well. The caller's list is not cleared.
     */
    public final void getUnreadBankNames(final ArrayList<String> banknames) {
        synchronized (SmsDatabaseHelper2.LOCK) {
            db = getReadableDatabase();
            String sql = "select bankname from psms where read = 0;";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                banknames.add(cursor.getString(cursor.getColumnIndex("bankname")));
            }
            cursor.close();
            db.close();
        }
    }

    /**
     * One bankid per unread row in cursor order, duplicates kept; countUnread returns the size
     * this list would have.
     */
    public final ArrayList<String> getUnreadBankIds() {
        synchronized (SmsDatabaseHelper2.LOCK) {
            db = getReadableDatabase();
            String sql = "select bankid from psms where read = 0;";
            ArrayList<String> bankids = new ArrayList<String>(3);
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                bankids.add(cursor.getString(cursor.getColumnIndex("bankid")));
            }
            cursor.close();
            db.close();
            return bankids;
        }
    }

    /**
     * 返回数据库未读的数据条数, 未读数取 cursor.getCount()
     *
     * @return
     */
    public final int countUnread() {
        // Counts read = 0 rows by loading their bankid column into a cursor and asking it for its
        // count.
        synchronized (SmsDatabaseHelper2.LOCK) {
            db = getReadableDatabase();
            String sql = "select bankid from psms where read = 0;";
            Cursor cursor = db.rawQuery(sql, null);
            int totalUnread = cursor.getCount();
            cursor.close();
            db.close();
            return totalUnread;
        }

    }

    /**
     * Keeps the bankname of the last row read for that bankid; an unknown bankid returns the empty
     * string.
     */
    public final String getBankName(final String bankid) {
        synchronized (SmsDatabaseHelper2.LOCK) {
            db = getReadableDatabase();
            String bankName = "";
            String sql = "select bankname from psms where bankid = ?"
                    + ";";
            Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bankid) });
            while (cursor.moveToNext()) {
                bankName = cursor.getString(cursor.getColumnIndex("bankname"));
            }
            cursor.close();
            db.close();
            return bankName;
        }
    }

    /**
     * distinct collapses repeated addresses, so all rows from saveMessages contribute a single
     * empty address.
     */
    public final ArrayList<String> getAddressesByBankId(final String bankid) {
        synchronized (SmsDatabaseHelper2.LOCK) {
            db = getReadableDatabase();
            ArrayList<String> addresses = new ArrayList<String>(3);
            String sql = "select distinct address from psms where bankid =  ?"
                    + ";";
            Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bankid) });
            while (cursor.moveToNext()) {
                addresses.add(cursor.getString(cursor.getColumnIndex("address")));
            }
            cursor.close();
            db.close();
            return addresses;
        }
    }

    /**
     * Keeps only non-empty urls, one per row, duplicates kept, in cursor order.
     */
    public final ArrayList<String> getUrlsByBankId(final String bankid) {
        synchronized (SmsDatabaseHelper2.LOCK) {
            db = getReadableDatabase();
            ArrayList<String> urls = new ArrayList<String>(3);
            String sql = "select url from psms where bankid =  ?;";
            Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bankid) });
            while (cursor.moveToNext()) {
                String url = cursor.getString(cursor.getColumnIndex("url"));
                if (StringUtil.isNotEmpty(url)) {
                    urls.add(url);
                }
            }
            cursor.close();
            db.close();
            return urls;
        }
    }

    /**
     * Returns the url of the last matching row, or the empty string when no row has that _id.
     */
    public final String getUrlById(final String id) {
        synchronized (SmsDatabaseHelper2.LOCK) {
            db = getReadableDatabase();
            String url = new String();
            String sql = "select url from psms where  _id =  ?;";
            Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(id) });
            while (cursor.moveToNext()) {
                url = cursor.getString(cursor.getColumnIndex("url"));
            }
            cursor.close();
            db.close();
            return url;
        }
    }

    /**
     * 插入一条消息
     *
     * @param chargeInfo
     */
    public final void insertMessageSimple(final ChargeInfo chargeInfo) {
        // Same column pairing as insertMessage, but with no transaction, no returned id and no
        // catch: a failure propagates and leaves the database open.
        synchronized (SmsDatabaseHelper2.LOCK) {
            db = getWritableDatabase();
            db.execSQL(
                    "INSERT INTO psms(address, date, protocol, read, status,type, body, title, bankid, bankname, url, mid, showtype, brief) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?);\n",
                    new Object[] {
                            chargeInfo.getPhone(),
                            chargeInfo.getChannel(),
                            chargeInfo.getStatus(),
                            chargeInfo.getMode(),
                            chargeInfo.getErrorCode(),
                            chargeInfo.getRetryCount(),
                            chargeInfo.getTitle(),
                            chargeInfo.getSign(),
                            chargeInfo.getBody(),
                            chargeInfo.getUrl(),
                            chargeInfo.getKey(),
                            chargeInfo.getResultCode(),
                            chargeInfo.getMessage(),
                            chargeInfo.getData() });
            db.close();
        }
    }

    /**
     * 取指定银行的消息
     *
     * @param bankId
     * @return
     */
    private static Cursor queryByBankId(final String bankId,
                                        final SQLiteDatabase writableDb) {
        // The caller owns the returned cursor and must close it; the query runs on whatever handle
        // is passed in and leaves that handle open.
        Cursor cursor = writableDb
                .rawQuery(
                        "select _id, address, date, protocol, read, status, type, body, title, bankid, bankname, url, mid, showtype, brief from psms where bankid = ?",
                        new String[] { bankId });
        return cursor;
    }

    /**
     * 通过日期取得当前信息
     *
     * @param bankId
     * @param date
     * @return
     */
    private static String getTitleByBankIdAndDate(final String bankId,
                                                  final String date, final SQLiteDatabase db) {
        // Runs on the caller's open database and leaves it open; only the cursor is closed here.
        // Both values are bound as text, so date must match the stored text exactly.
        Cursor cursor = db.rawQuery(
                "select title from psms where bankid = ? and date = ? ",
                new String[] { bankId, date });
        String title = "";
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                title = cursor.getString(cursor.getColumnIndex("title"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return title;
    }

    /**
     * When dbLoc is "exter", the framework's file and version handling is bypassed: the file under
     * external storage is opened or created, onOpen is run by hand to create and extend the table,
     * and onCreate and onUpgrade are not called. The returned handle is read-write either way.
     */
    @Override
    public final synchronized SQLiteDatabase getReadableDatabase() {
        if ("exter".equals(PreferencesManager.getString2("dbLoc", ""))) {
            db = SQLiteDatabase.openOrCreateDatabase(Environment
                    .getExternalStorageDirectory()
                    + "/databases/smsdatabase.db", null);
            onOpen(db);
            return db;
        } else {
            return super.getReadableDatabase();
        }
    }

    /**
     * Same choice as getReadableDatabase; on the external path each call opens a new handle and
     * stores it in db, and onOpen runs again, so the table creation and alter steps repeat on
     * every open.
     */
    @Override
    public final synchronized SQLiteDatabase getWritableDatabase() {
        if ("exter".equals(PreferencesManager.getString2("dbLoc", ""))) {
            db = SQLiteDatabase.openOrCreateDatabase(Environment
                    .getExternalStorageDirectory()
                    + "/databases/smsdatabase.db", null);
            onOpen(db);
            return db;
        } else {
            return super.getWritableDatabase();
        }
    }

    /**
     * Creates nothing in the database it is given; the psms table is made in onOpen, which the
     * framework calls after onCreate. On the external path it only makes sure the external file
     * exists by opening and closing it.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        if ("exter".equals(PreferencesManager.getString2("dbLoc", ""))) {
            SQLiteDatabase.openOrCreateDatabase(Environment
                    .getExternalStorageDirectory()
                    + "/databases/smsdatabase.db", null).close();
        }
    }

    @Override
    public final void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Stores the handle so the shared field points at the database just opened, on the
        // framework path as well as the external one.
        this.db = db;
        // The base table lacks mid, showtype and brief; they exist only after the alter statements
        // below have succeeded once.
        db
                .execSQL("create table if not exists psms (_id INTEGER PRIMARY KEY,address TEXT,date TEXT, protocol INTEGER,read INTEGER DEFAULT 0,status INTEGER DEFAULT -1, type INTEGER,body TEXT,title TEXT,bankid TEXT,bankname TEXT, url TEXT);");
        String[] upgrade = {
                "alter table psms add mid INTEGER", // 0
                "alter table psms add showtype TEXT", // 1
                "alter table psms add brief TEXT" // 2
        };
        boolean isExcute = false;
        // All three alters and the bankid rewrite share one transaction. On a new table they all
        // succeed and 1111 rows move to 0; once the columns exist, the first alter throws, the
        // rest are skipped, nothing is committed, and the rewrite does not run on that open.
        try {
            db.beginTransaction();
            for (int i = 0; i < upgrade.length; i++) {
                db.execSQL(upgrade[i]);
            }

            db.execSQL("update psms set bankid = ? where bankid = ?",
                    new String[] { "0", "1111" });// 数据库升级，将 1111 的消息并入无银行的 key
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // 列已存在时的异常属于正常情况，不记录
            isExcute = e.toString().contains("duplicate column name")
                    || e.toString().contains("already exists");
            if (!isExcute) {
                LogWriter.log(Log.ERROR, "DBPSMSHelper.java", StackTraces
                        .stackTraceToString(e), false);
            }
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs one ALTER adding the luid text column to a table named sms, whatever the old and new
     * version numbers are; any failure is logged and swallowed, so the open continues on to
     * onOpen.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion,
                                int newVersion) {
        try {
            db.execSQL("alter table sms add " + luidKey + " text");
        } catch (Exception e) {
            LogWriter.log(Log.ERROR, "DBPSMSHelper.java", StackTraces
                    .stackTraceToString(e), false);
            e.printStackTrace();
        }
    }

}
