package com.zalrorix.dallanex.dataSync;

import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/**
 * Handles the upload response and sets manager.lastUploadOk. Phases 5 and 6 are used when 0x200 is
 * set, phases 2 and 3 otherwise.
 */
final class UploadResultCallback
        implements ResultCallback {
    UploadResultCallback(DataSyncUploadTask task) {
        this.task = task;
    }

    public final void onResult(ResultBase result) {
        LogWriter.printLog(Log.WARN, "Performance", "begin net return ");
        if ((task.syncMode & 0x200) == 0x200) {
            task.reportProgress(5, 3, 100, 100);
        } else {
            task.reportProgress(2, 3, 100, 100);
        }
        //取消
        if (task.cancelled) {
            task.reportProgress(7, 5, 0, 100);
            return;
        }
        if ((result != null) && ((result instanceof SyncData))) {
            SyncData dataSync = (SyncData) result;
            LogWriter.printLog(Log.DEBUG, "DataSyncUploaderManager", "dataUploadResult : entity " + dataSync);
            if (dataSync != null) {
                if (dataSync.getResultCode() == 0) {
                    if ((task.syncMode & 0x200) == 0x200) {
                        task.reportProgress(6, 1, 0, 100);
                    } else {
                        task.reportProgress(3, 1, 0, 100);
                    }
                    // 匹配上传的数据和本地获取的
                    boolean deleted = task.manager.deleteUploadedData(dataSync.getEntries());

                    DataSyncUploadTask.applySyncData(task, dataSync);

                    if ((task.syncMode & 0x200) == 0x200) {
                        task.reportProgress(6, 3, 100, 100);
                    } else {
                        task.reportProgress(3, 3, 100, 100);
                    }
                    // The sync time is saved only when deletion succeeded. Otherwise
                    // scheduleUpload's 24-hour window is not restarted.
                    if (deleted) {
                        task.manager.lastUploadOk = true;
                        // 保存同步时间
                        DataSyncUploadManager.updateLastUploadTime(dataSync.getLastSyncTime());
                    } else {
                        task.manager.lastUploadOk = false;
                    }
                    // The quiet-full-upload flag is cleared only after a successful run with both
                    // 0x200 and bit 1 set.
                    if ((task.syncMode & 0x200) == 0x200 && (task.syncMode & 1) == 1) {
                        DataSyncManager.getInstance();
                        DataSyncManager.clearQuietFullUpload();
                    }
                } else {
                    task.manager.lastUploadOk = false;
                }
            }
        } else {
            task.manager.lastUploadOk = false;
            LogWriter.printLog(Log.DEBUG, "DataSyncUploaderManager", "dataUploadResult : entity null");
        }
        LogWriter.printLog(Log.WARN, "Performance", "end net return ");
    }

    private final DataSyncUploadTask task;
}
