/*
 * Runs collection uploads on a background thread: startUpload starts an UploadRunnable, which
 * calls uploadRecord until the action table is empty. uploadRecord reads the table's rows into
 * pendingData and hands them to a DataCollectXmlParser for a network request. The request's
 * callback, DataUploadCallback, reads pendingData again to delete the rows that were sent. The
 * context is kept in a static field because saveLastId and the callback reach it without an
 * instance.
 */
package com.zalrorix.dallanex.dataCollect;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.StringUtil;

import java.lang.Thread.State;
import java.util.LinkedList;

public final class DataCollectUploader {
// region 成员变量

    private final int maxSize = 5 * 1024;

    private UploadStrategy strategy = UploadStrategy.STRATEGY_RECORD_DEFAULT;

    private final String tag = "DataCollectUpload";

    private ResultCallback uploadCallback = new DataUploadCallback(this);

    // 线程
    private Thread uploadThread = null;

    LinkedList<DataCollectData> pendingData;

    /**
     * Set by the constructor, so getInstance must run before saveLastId or any database access
     * goes through it.
     */
    static Context context = null;

    private static DataCollectUploader instance = null;
// endregion

    public static DataCollectUploader getInstance(Context context) {
        // Lazily creates the one instance; the context passed on later calls is ignored.
        if (instance == null) {
            instance = new DataCollectUploader(context);
        }
        return instance;
    }

    private DataCollectUploader(Context context) {
        this.context = context;
    }

    /**
     * 保存最后的删除id
     */
    static void saveLastId(long lastId) {
        LogWriter.printLog(Log.INFO, "DataCollectUpload", "saveLastId");
        // The id is stored in the "hide_msg_dlg" preferences under "last_id", the key
        // UploadRunnable reads; commit writes it before returning, and 0 means there is nothing
        // left to clear.
        SharedPreferences preferences = context.getSharedPreferences("hide_msg_dlg",
                Activity.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("last_id", lastId);
        editor.commit();
    }

    /**
     * 上传记录到服务器
     */
    final boolean uploadRecord() {
        LogWriter.printLog(Log.INFO, tag, "uploadRecord");
        boolean hasData = false;
        LinkedList<DataCollectData> pendingData = null;

        // Only a non-empty result is stored in the field, so the callback sees the batch that was
        // last handed to the request.
        pendingData = UserActionDbHelper.getInstance(context).getDataFromTable(UserActionDbHelper.getActionTableName());
        if (pendingData.size() > 0) {
            hasData = true;
            this.pendingData = pendingData;
            // 调用service，上传数据
            LogWriter.printLog(Log.INFO, "DataCollectUpload", "sendToServer");
            try {
                AccountFlow accountFlow = new AccountFlow();
                accountFlow.setShowDialog(false); // 不显示dialog
                accountFlow.setAutoDismiss(false);
                accountFlow.setFinished();
                // The request URL is the server string resource followed by the configured
                // "behaviour_url" after placeholder expansion.
                String behaviour_url = new AppConfig(context).getConfig("behaviour_url");
                behaviour_url = StringUtil.expandPlaceholders(context, behaviour_url, null, null, null, null);
                accountFlow.startLoginFlowDefault(context, context.getString(R.string.yxb_motherserver)
                        + behaviour_url, uploadCallback,
                        new DataCollectXmlParser(context, pendingData),  "xml");
            } catch (Exception e) {
                // Failures while starting the request are only logged; hasData is already true
                // here, so the runnable loops again.
                LogWriter.log(Log.ERROR, tag, StackTraces.stackTraceToString(e), false);
                e.printStackTrace();
            }
        } else {
            hasData = false;
        }

        return hasData;
    }

    private Thread createUploadThread() {
        return new Thread(new UploadRunnable(this));
    }

    public final void startUpload() {
        LogWriter.printLog(Log.WARN, tag, "startUploadData : start from outside");
        // A new thread is made only when none exists or the previous one has terminated; a call
        // while the loop is still running only logs.
        if (uploadThread == null) {
            uploadThread = createUploadThread();
            uploadThread.start();
        } else if (uploadThread.getState() == State.TERMINATED) {
            uploadThread = createUploadThread();
            uploadThread.start();
        } else {
            LogWriter.printLog(Log.INFO, tag, "already runnning");
        }
    }


}
