/*
 * Repeats a clean-then-upload cycle on the upload thread until uploadRecord reports an empty
 * table. Each pass first removes rows left behind by a failed delete, using the id that
 * DataUploadCallback stored, then sends the next batch.
 */
package com.zalrorix.dallanex.dataCollect;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;

final class UploadRunnable implements Runnable {

    final DataCollectUploader uploader;

    UploadRunnable(DataCollectUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void run() {
        boolean hasData = false;
        do {
            boolean bResult = true;
            long lastId = 0L;
            // 检测上次所剩记录是否都删除
            SharedPreferences preference = uploader.context
                    .getSharedPreferences("hide_msg_dlg", Activity.MODE_PRIVATE);

            // A stored id of 0 means nothing is left over; the id is reset to 0 only after
            // deleteDataUpToId succeeds, so a failed cleanup is retried on the next pass.
            lastId = preference.getLong("last_id", 0L);
            if (lastId != 0L) {
                LogWriter.printLog(Log.INFO, "DataCollectUpload", "removeResidualRecord");
                bResult = UserActionDbHelper.getInstance(DataCollectUploader.context).
                        deleteDataUpToId(lastId, UserActionDbHelper.getActionTableName());
                if (bResult) {
                    DataCollectUploader.saveLastId(0);
                }
            }

            Thread.yield();
            LogWriter.printLog(Log.INFO, "DataCollectUpload",
                    "mDataUploadThread : running thread");
            // True while rows were found, so the loop goes on; an empty table ends the thread.
            hasData = uploader.uploadRecord();
        } while (hasData);
    }
}
