/*
 * Handles the reply to an upload by logging the response code and then deleting the sent rows from
 * the database. The rows come from the uploader's pendingData, so the callback must run after
 * uploadRecord has filled it for the same batch. When the delete fails, the batch's last id is
 * written through saveLastId for UploadRunnable to clear on its next pass.
 */
package com.zalrorix.dallanex.dataCollect;

import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

import java.util.ArrayList;

final class DataUploadCallback implements ResultCallback {

    final DataCollectUploader uploader;

    DataUploadCallback(DataCollectUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void onResult(ResultBase result) {
        if (result != null && result instanceof DataNetResultEntity) {
            LogWriter.printLog(Log.INFO, "DataCollectUpload",
                    "dataUploadResult : get entity right");
            DataNetResultEntity loginEntity = (DataNetResultEntity) result;
            if (loginEntity != null) {
                int respCode = loginEntity.getResultCode();
                LogWriter.printLog(
                        Log.INFO,
                        "DataCollectUpload",
                        "dataUploadResult : resultCode = "
                                + respCode);
                // A non-zero code, or a result that is not an entity, is only logged; the rows
                // below are deleted in every case.
                if (respCode != 0) {
                    LogWriter
                            .printLog(Log.WARN, "DataCollectUpload",
                                    "dataUploadResult : wrong response "
                                            + respCode);

                }
            }
        } else {
            LogWriter.printLog(Log.WARN, "DataCollectUpload",
                    "dataUploadResult : here meet error");
        }

        UserActionDbHelper dbOperator = UserActionDbHelper.getInstance(DataCollectUploader.context);
        String tableName = null;
        int nElementOfData = uploader.pendingData.size();
        // 准备删除数据库中相应数据
        // 初始化要删除的id集合
        ArrayList<Long> idSet = null;

        LogWriter.printLog(Log.DEBUG, "DataCollectUpload",
                "dataUploadResult : process data, size is " + nElementOfData);

        if (nElementOfData > 0) {
            // The table name comes from the first item; for any other type it stays null.
            if (uploader.pendingData.get(0) instanceof DataCollectActionData) {
                UserActionDbHelper.getInstance(DataCollectUploader.context);
                tableName = UserActionDbHelper.getActionTableName();

            } else {
                tableName = null;
            }

            idSet = new ArrayList<Long>();

            for (int i = 0; i < nElementOfData; i++) {

                // Only action records contribute ids; for a batch with ids 3, 4 and 7 the list is
                // [3, 4, 7], and 7 would be the saved last id.
                if (uploader.pendingData.get(i) instanceof DataCollectActionData) {
                    idSet.add(((DataCollectActionData) uploader.pendingData.get(i)).getId());
                }

            }
            // 根据id集合，删除
            try {
                if (idSet.size() <= 0) {

                } else {
                    // When removeData returns false, the last id of the batch is saved, and
                    // UploadRunnable later passes it to deleteDataUpToId.
                    if (dbOperator.removeData(idSet, tableName)) {

                    } else {
                        int lastIdIndex = idSet.size() - 1;
                        DataCollectUploader.saveLastId(idSet.get(lastIdIndex));  // 存在偏好
                    }
                }
            } catch (Exception e) {
                LogWriter.printLog(Log.WARN, "DataCollectUpload",
                        StackTraces.stackTraceToString(e));
            }
        }
    }

}
