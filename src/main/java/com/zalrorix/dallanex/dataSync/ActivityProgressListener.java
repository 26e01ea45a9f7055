package com.zalrorix.dallanex.dataSync;

import android.os.Message;

import com.zalrorix.dallanex.log.LogWriter;

/**
 * Only events whose object is the same instance as activity.lock reach the handler. Status 4
 * (a failed upload) ends with the error text and status 6 aborts.
 */
final class ActivityProgressListener
  implements SyncProgressListener
{
  final DataSyncActivity activity;

  ActivityProgressListener(DataSyncActivity paramDataSyncActivity)
  {
    activity = paramDataSyncActivity;
  }

  public final void onProgress(int paramInt1, int paramInt2, int paramInt3, int paramInt4, Object paramObject)
  {
    LogWriter.printLog(4, "Performance", paramObject + ", " + activity.lock);
    if (paramObject == activity.lock)
    {
      if (paramInt2 == 4)
      {
        Message localMessage = Message.obtain();
        localMessage.what = 20120202;
        localMessage.arg1 = paramInt3;
        localMessage.arg2 = paramInt4;
        // Completion is posted after the full initialDelay.
        activity.handler.sendMessageDelayed(localMessage, activity.initialDelay);
      }
      else if (paramInt2 == 6)
      {
        DataSyncActivity.markStopped(activity);
      }
      else
      {
        Message stepMessage = Message.obtain();
        stepMessage.what = 110229;
        stepMessage.arg1 = paramInt1;
        stepMessage.arg2 = paramInt2;
        // The step message is posted at a tenth of the delay, so it arrives before the progress
        // message for the same event.
        activity.handler.sendMessageDelayed(stepMessage, activity.initialDelay / 10);
        Message progressMessage = Message.obtain();
        progressMessage.what = 19830424;
        progressMessage.arg1 = DataSyncActivity.calcProgress(paramInt1, paramInt2, paramInt3, paramInt4);
        // The handler compares arg1 against this fixed scale of 100.
        progressMessage.arg2 = 100;
        activity.handler.sendMessageDelayed(progressMessage, activity.initialDelay);
      }
    }
  }
}
