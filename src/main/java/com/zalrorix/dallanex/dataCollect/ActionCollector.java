/*
 * Queues user action records in memory and writes them in batches to the SQLite store of
 * UserActionDbHelper. After setContext, callers use the getInstance singleton, take ids from
 * nextId and pass records to addData, which queues a new record built from each one under a
 * private lock. The first accepted record starts a background thread for one save pass of up to
 * 100 records. flushData2 saves the rest on the caller's thread and then closes the helper.
 */
package com.zalrorix.dallanex.dataCollect;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.io.File;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 统计活动数据
 */
final public class ActionCollector {
    static String logTag = "UserActionCollect";

    private static Context appContext = null;

    private static ActionCollector instance = null;

    /**
     * Seeded once from the database when the singleton is built.
     */
    private static AtomicLong idGenerator = new AtomicLong(0);
    
    private Object lock = new Object();
    
    /**
     * Appended at the tail, then saved and removed from the head; addData keeps it at 500 entries
     * or fewer.
     */
    private LinkedList<DataCollectActionData> pendingActions = new LinkedList<DataCollectActionData>();
    
    /**
     * Runs SaveTask once and is started by the first record that addData accepts.
     */
    private Thread saveThread = new Thread(new SaveTask(this));

    /**
     * setContext must come first, because the database helper is built here from appContext.
     */
    public synchronized static ActionCollector getInstance() {
        if (null == instance) {
            instance = new ActionCollector();
            UserActionDbHelper dbHelper = UserActionDbHelper.getInstance(appContext);
            // Resumes ids past the rows stored by earlier runs.
            idGenerator.set(dbHelper.getMaxId());
        }
        return instance;
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    private ActionCollector() {
        saveThread.interrupt();
    }

    /**
     * Holds lock throughout, so a background pass and a flush never interleave. Returns true
     * whenever the queue was non-empty, even if the batch was not saved.
     */
    boolean saveActionData2(boolean IsAllSaved) {
        boolean ret = false;

        LogWriter.printLog(Log.INFO, logTag, "In saveActionData, data size is" + pendingActions.size());
        synchronized (lock) {
        if (pendingActions.size() > 0) {
                LogWriter.printLog(Log.DEBUG, logTag,
                        "saveActionData " + pendingActions.get(0).getId() + " "
                                + pendingActions.get(0).getType());

                UserActionDbHelper dbHelper = UserActionDbHelper.getInstance(appContext);

                // With 250 queued, a background pass saves 100 and leaves 150, while a flush saves
                // all 250.
                int numberSaved = IsAllSaved ? pendingActions.size()
                        : ((pendingActions.size() > 100) ? 100 : pendingActions.size());
                LogWriter.printLog(
                        Log.DEBUG, logTag,
                        "dbDatabaseAdd start" + pendingActions.get(0).getId() + "="
                                + pendingActions.get(0).getId() + " count = " + numberSaved);
                boolean saved = dbHelper.saveDataBatch(pendingActions, numberSaved);
                LogWriter.printLog(Log.DEBUG, logTag, "dbDatabaseAdd over");
                if (saved) {

                    // Drops the saved count from the head, which are the same entries
                    // saveDataBatch walked. An error stops the removal and leaves the rest queued.
                    // Without a successful batch nothing is removed.
                    for (int i = 0; i < numberSaved; i++) {
                        try {
							long id = pendingActions.get(0).getId();
							LogWriter.printLog(Log.DEBUG,logTag,"dbDatabaseRemove start"+id);
							pendingActions.remove(0);
                            LogWriter.printLog(Log.DEBUG,logTag,"dbDatabaseRemove "+id+"removed");
                        } catch (Exception e) {
                            LogWriter.log(Log.ERROR, logTag + " saveActionData(boolean isAllSaved) ",
                                    StackTraces.stackTraceToString(e), false);
                            e.printStackTrace();
                            break;
                        }
                    }
                }
                ret = true;
        }
        }
        return ret;
    }

    public void addData(DataCollectActionData data) {
        LogWriter.printLog(Log.DEBUG, logTag, "addData DataCollectActionData " + data.getId() + " " + data.getTime()
                + " " + data.getSession() + " " + data.getModule() + " " + data.getPage() + " "
                + data.getAction() + " " + data.getName() + " " + data.getContent());
        // Only outside release mode does a record lacking action, name or page throw; in release
        // mode it is queued as is.
        if (!DataCollectActionData.isReleaseMode()) {
            if (data == null) {
                throw new RuntimeException("data should not be null");
            }

            if (data.getAction() == null || data.getName() == null || data.getPage() == null) {
                throw new RuntimeException("data should not be null");
            }
        }

        synchronized (lock) {
            // When 500 records are already waiting, the new one is dropped with only a warning.
            if (pendingActions.size() >= 500) {
                LogWriter.printLog(
                        Log.WARN,
                        logTag, "data is too much, will give up this");
                return;
            }
            DataCollectActionData newdata = new DataCollectActionData(data);
            pendingActions.add(newdata);
            // A thread can start only once, so the NEW state marks the first accepted record. Once
            // its pass is done the thread stays TERMINATED, and later records wait for the next
            // save, such as flushData2.
            if (saveThread.getState() == Thread.State.NEW) {
                saveThread.start();
                LogWriter.printLog(Log.INFO, logTag, "add action Data start thread");
            } else if (saveThread.getState() == Thread.State.TERMINATED) {
                LogWriter.printLog(Log.INFO, logTag, "add action Data run thread");
            }
        }
    }

    /**
     * With 42 as the stored maximum, the first call returns 43.
     */
    public synchronized long nextId() {
        long id = idGenerator.incrementAndGet();
        LogWriter.printLog(Log.INFO,"Generate_ID in",""+id);
        return id;
    }
    /**
     * Saves the whole queue on the caller's thread before closing the helper. The shared lock
     * keeps a background pass from interleaving with this save.
     */
    public void flushData2() {
        if (saveThread != null) {
            try {
                saveThread.interrupt();
                saveActionData2(true);

                if (appContext != null) {
                    try {
                        // Looks up the data directory of the com.zalrorix.dallanex package; the database
                        // files sit under its databases folder.
                        PackageInfo packageinfo = appContext.getPackageManager().getPackageInfo(
                                "com.zalrorix.dallanex", PackageManager.GET_CONFIGURATIONS);
                        String dbPath = packageinfo.applicationInfo.dataDir;
                        final String shmFilePath = dbPath + "/databases/userAction.db-shm";
                        final File shmFile = new File(shmFilePath);
                        shmFile.exists();

                        final String walFilePath = dbPath + "/databases/userAction.db-wal";
                        final File walFile = new File(walFilePath);
                        walFile.exists();

                        UserActionDbHelper dbHelper = UserActionDbHelper.getInstance(appContext);
                        dbHelper.close();
                    } catch (Exception e) {
                        LogWriter.log(Log.ERROR,
                                logTag, StackTraces.stackTraceToString(e), false);
                    }
                }
            } catch (Exception e) {
            	LogWriter.printLog(Log.ERROR,
                        logTag + " flushData() ", e.toString());
            }
        }
    }

}
