package com.zalrorix.dallanex.dataSync;

import android.os.Message;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;

/**
 * Only events whose object is the same instance as activity.lock reach the handler. Status 4
 * (a failed upload) ends with the error text and status 6 aborts.
 */
final class ActivityProgressListener
  implements SyncProgressListener
{
  final DataSyncActivity activity;

  ActivityProgressListener(DataSyncActivity dataSyncActivity)
  {
    activity = dataSyncActivity;
  }

  public final void onProgress(int phase, int status, int current, int total, Object data)
  {
    LogWriter.printLog(Log.INFO, "Performance", data + ", " + activity.lock);
    if (data == activity.lock)
    {
      if (status == 4)
      {
        Message finishMessage = Message.obtain();
        finishMessage.what = 20120202;
        finishMessage.arg1 = current;
        finishMessage.arg2 = total;
        // Completion is posted after the full initialDelay.
        activity.handler.sendMessageDelayed(finishMessage, activity.initialDelay);
      }
      else if (status == 6)
      {
        DataSyncActivity.markStopped(activity);
      }
      else
      {
        Message stepMessage = Message.obtain();
        stepMessage.what = 110229;
        stepMessage.arg1 = phase;
        stepMessage.arg2 = status;
        // The step message is posted at a tenth of the delay, so it arrives before the progress
        // message for the same event.
        activity.handler.sendMessageDelayed(stepMessage, activity.initialDelay / 10);
        Message progressMessage = Message.obtain();
        progressMessage.what = 19830424;
        progressMessage.arg1 = DataSyncActivity.calcProgress(phase, status, current, total);
        // The handler compares arg1 against this fixed scale of 100.
        progressMessage.arg2 = 100;
        activity.handler.sendMessageDelayed(progressMessage, activity.initialDelay);
      }
    }
  }
}
