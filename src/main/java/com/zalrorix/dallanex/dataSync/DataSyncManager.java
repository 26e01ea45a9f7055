/*
 * Static facade over two lazily built helpers: record and mapping calls go to a
 * DataSyncRecorderManager, and upload scheduling and progress listeners go to a
 * DataSyncUploadManager. Both helpers are built from the inherited appContext inside getInstance.
 * So setContext must run first, and getInstance must run before any static delegate, or that
 * delegate dereferences a null helper. The class also runs a fixed-order data migration in
 * copyDatabaseUpdates, rewrites alarm labels, and keeps a flag in the "data_sync" preferences. Its
 * instance methods write per-user values through the AccountManager2 singleton captured at
 * construction.
 */
package com.zalrorix.dallanex.dataSync;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.clock.Alarm;
import com.zalrorix.dallanex.clock.AlarmDatabaseHelper;
import com.zalrorix.dallanex.clock.AlarmQueries;
import com.zalrorix.dallanex.collection.CollectionSmsDbHelper;
import com.zalrorix.dallanex.collection.CollectionTelHelper;
import com.zalrorix.dallanex.collection.CollectionWebSiteHelper;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class DataSyncManager extends ContextHolder {
    /**
     * The singleton is created eagerly, but its two helpers stay null until getInstance fills
     * them.
     */
    private static DataSyncManager INSTANCE = new DataSyncManager();
    /**
     * Shared by every static record delegate and built once, so a later setContext does not
     * rebuild it.
     */
    private static DataSyncRecorderManager recordManager = null;
    private static DataSyncUploadManager syncDialog = null;
    private AccountManager2 accountStore = AccountManager2.getInstance();
    
    /**
     * Delegates to the recorder, which also schedules a quiet upload when the record's data type
     * has bit 2 set.
     */
    public static long addRecord(DataSyncBean record) {
        return recordManager.addRecord(record);
    }

    /**
     * Adds records one at a time, so a list with several bit-2 records schedules an upload for
     * each; an empty list does nothing.
     */
    public static void addRecords(List<DataSyncBean> records) {
        for (DataSyncBean record : records) {
            addRecord(record);
        }
    }

    public static long addSyncItem(SyncRecord record) {
        return recordManager.addSyncItem(record);
    }

    public static long addSyncItems(List<SyncRecord> records) {
        return recordManager.addSyncItems(records);
    }

    /**
     * Builds each helper only while it is still null, so repeated calls are cheap; the context
     * used is whatever setContext stored before the first call.
     */
    public static DataSyncManager getInstance() {
        if (recordManager == null) {
            recordManager = new DataSyncRecorderManager(appContext);
        }
        if (syncDialog == null) {
            syncDialog = new DataSyncUploadManager(appContext);
        }
        return INSTANCE;
    }

    /**
     * Pure static helper that needs no prior getInstance call.
     */
    public static String encryptJoin(String[] args) {
        return DataSyncRecorderManager.encryptJoin(args);
    }

    public static LinkedList<DataSyncBean> queryRecords(SyncRequest params) {
        return recordManager.queryRecords(params);
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * Passes the mode straight to scheduleUpload, while setQuietMode and triggerSync use the fixed
     * modes 33 and 34.
     */
    public static boolean showDialogMode(int mode) {
        return syncDialog.scheduleUpload(mode);
    }

    /**
     * Removes the listener from the upload manager and returns that call's result.
     */
    public static boolean showDialog(SyncProgressListener listener) {
        return syncDialog.removeProgressListener(listener);
    }

    /**
     * Registers onProgress together with uploadRecords on the upload manager.
     */
    public static boolean showDialogWithData(SyncProgressListener onProgress, Object uploadRecords) {
        return syncDialog.addProgressListener(onProgress, uploadRecords);
    }

    public static boolean setQuietMode(boolean isQuiet) {
        // true maps to mode 34 and false to 33; triggerSync also schedules 34.
        int mode = isQuiet ? 34 : 33;
        return syncDialog.scheduleUpload(mode);
    }

    public static long[] getRecordIds(LinkedList<DataSyncBean> records) {
        return recordManager.getRecordIds(records);
    }

    public static long[] getRecordIdsByType(LinkedList<DataSyncBean> records, int type) {
        return recordManager.getRecordIdsByType(records, type);
    }

    public static long[] getRecordIdsFor(LinkedList<SyncParams> records, SyncRequest opParam) {
        return recordManager.getRecordIdsFor(records, opParam);
    }

    public static String[] queryKeys(String pkgName, String category) {
        return recordManager.queryKeys(pkgName, category);
    }

    public static long updateRecord(DataSyncBean record) {
        return recordManager.updateRecord(record);
    }

    public static long updateSyncItem(SyncRecord record) {
        return recordManager.updateSyncItem(record);
    }

    public static long[] updateSyncItems(LinkedList<SyncRecord> records) {
        return recordManager.updateSyncItems(records);
    }

    public static long deleteSyncItem(SyncRecord param) {
        return recordManager.deleteSyncItem(param);
    }

    public static boolean triggerSync() {
        // Clears the upload pause before scheduling mode 34; in the reverse order the schedule
        // would happen while the pause is still set.
        syncDialog.clearUploadPause();
        return syncDialog.scheduleUpload(34);
    }

    public static void clearDialogs() {
        syncDialog.uploadNow();
    }

    public static boolean isDialogShowing() {
        return syncDialog.cancelAll();
    }

    // replaces the old title text in alarm labels with the new one
    public static void renameAlarmLabels() {
        // Ids and new labels are collected in parallel lists, so index i of each describes the
        // same alarm for updateMessages.
        final ArrayList<Integer> idList = new ArrayList<Integer>();
        final ArrayList<String> labelList = new ArrayList<String>();
        String old_name = appContext.getString(R.string.alarmtitle_old_name);
        String new_name = appContext.getString(R.string.alarmtitle_new_name);
        Cursor cursor = AlarmQueries.queryAll(appContext.getContentResolver());
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                Alarm alarm = new Alarm(cursor);
                // Keeps the text before the first occurrence of the old title and replaces
                // everything from there on: a label "A" + old + "B" becomes "A" + new, and "B" is
                // dropped.
                if(alarm.label.contains(old_name)){
                    int index = alarm.label.indexOf(old_name);
                    String title = alarm.label.substring(0, index) + new_name;
                    idList.add(alarm.id);
                    labelList.add(title);
                }
            } while (cursor.moveToNext());
            // Runs only when the cursor had rows; if no label matched, it is still called with two
            // empty lists.
            new AlarmDatabaseHelper(appContext).updateMessages(idList, labelList);
        }
        // Sits outside the row check, so an empty cursor is also closed.
        if(cursor != null){
            cursor.close();
        }
    }

    /**
     * Runs the migration steps in a fixed order, each bracketed by WARN logs under the COPYDB tag:
     * cards, then money records, collections, messages and finally alarm rescheduling. The calls
     * are sequential, so an exception in one step skips all later steps.
     */
    public static void copyDatabaseUpdates() {
        LogWriter.printLog(Log.WARN, "COPYDB", "start update 1");
        CardDao.initUpdate();
        CardDao.runUpdate();
        LogWriter.printLog(Log.WARN, "COPYDB", "end update 1");
        LogWriter.printLog(Log.WARN, "COPYDB", "start update 2,3");
        // Called before resetRecords so the money manager is set up first.
        MyMoneyManager.getInstance();
        MyMoneyManager.resetRecords();
        LogWriter.printLog(Log.WARN, "COPYDB", "end update 2,3");
        
        LogWriter.printLog(Log.WARN, "COPYDB", "start update 4");
        //collections
        new CollectionSmsDbHelper(appContext).syncAll();
        new CollectionTelHelper(appContext).syncAll();
        new CollectionWebSiteHelper(appContext).syncAll();
        
        LogWriter.printLog(Log.WARN, "COPYDB", "end update 4");
        //messages
        LogWriter.printLog(Log.WARN, "COPYDB", "start update 5");
        new SmsDatabaseHelper2(appContext).syncAllMessages();
        LogWriter.printLog(Log.WARN, "COPYDB", "end update 5");
        //alarms
        LogWriter.printLog(Log.WARN, "COPYDB", "start update 6");
        new AlarmDatabaseHelper(appContext).rescheduleAll();
        LogWriter.printLog(Log.WARN, "COPYDB", "end update 6");
    }

    public static boolean isSyncDialogVisible() {
        return syncDialog.cancelTasks();
    }

    /**
     * Defaults to true, so the flag reads true until clearQuietFullUpload has run once.
     */
    public static boolean isQuietFullUpload() {
        SharedPreferences sp = appContext.getSharedPreferences("data_sync", Context.MODE_PRIVATE);
        return sp.getBoolean("quiet_full_upl", true);
    }
    
    public static void clearQuietFullUpload() {
        SharedPreferences sp = appContext.getSharedPreferences("data_sync", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("quiet_full_upl", false);
        // commit writes synchronously, so a read right after this returns false.
        e.commit();
    }
    
    public final void saveLastSyncTime(long syncTime) {
        // Stored as a decimal string, so 1500 becomes "1500".
        accountStore.setUserValue(PrefKey.LAST_SYNC_TIME, syncTime + "");
    }

    /**
     * Locks this instance; the recorder's nextId also takes a class-wide lock around the shared
     * counter.
     */
    public final synchronized long nextRecordId() {
        return recordManager.nextId();
    }

    public final void markManualSynced() {
        // Stores a fixed marker string, not a timestamp, under MANUAL_SYNCED.
        accountStore.setUserValue(PrefKey.MANUAL_SYNCED, "manual_sync_once");
    }

}
