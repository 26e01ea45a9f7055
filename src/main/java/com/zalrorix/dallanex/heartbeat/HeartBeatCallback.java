/*
 * Handles the heartbeat upload reply. A DataNetResultEntity with result code 0 stores the current
 * time as the last heartbeat, which HeartBeatManager reads to hold off until a later day. Every
 * outcome ends by clearing the sync manager's quiet mode: success, a nonzero code, or a null
 * result or one of another type.
 */
package com.zalrorix.dallanex.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalrorix.dallanex.dataCollect.DataNetResultEntity;
import com.zalrorix.dallanex.dataSync.DataSyncManager;
import com.zalrorix.dallanex.log.LogWriter;

import java.util.Date;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

final class HeartBeatCallback
  implements ResultCallback
{
  final HeartBeatManager manager;

  HeartBeatCallback(HeartBeatManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onResult(ResultBase result)
  {
    // A null result or any other result type takes the warning branch below.
    if (result != null && result instanceof DataNetResultEntity) {
      DataNetResultEntity entity = (DataNetResultEntity) result;
      if (entity != null) {
        int resultCode = entity.getResultCode();
        LogWriter.printLog(Log.INFO, manager.tag, "dataUploadResult : resultCode = " + resultCode);
        if (resultCode == 0) {
          // These are the same preferences file and key that HeartBeatManager reads; commit writes
          // synchronously, so the next due check sees the new time.
          SharedPreferences preferences = manager.context.getSharedPreferences("heart_beart", Context.MODE_PRIVATE);
          Date date = new Date();
          SharedPreferences.Editor editor = preferences.edit();
          editor.putLong("heartbeat_time", date.getTime());
          editor.commit();
          LogWriter.printLog(Log.INFO, manager.tag, "dataUploadResult : heart beat success");
          DataSyncManager.getInstance();
          DataSyncManager.setQuietMode(false);
        } else {
          // A nonzero code leaves the stored time unchanged, so the next due check may send again.
          LogWriter.printLog(Log.INFO, manager.tag, "dataUploadResult : heart beat error");
          DataSyncManager.getInstance();
          DataSyncManager.setQuietMode(false);
        }
      }
    } else {
      LogWriter.printLog(Log.WARN, manager.tag, "dataUploadResult : here meet error");
      DataSyncManager.getInstance();
      DataSyncManager.setQuietMode(false);
    }
  }
}
