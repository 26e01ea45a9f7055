package com.zalrorix.dallanex.dataSync;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.dialog.ActivityDialog;

/**
 * Runs on the activity's handler. The what values must match those posted by
 * ActivityProgressListener.
 */
final class SyncMessageHandler extends Handler
{
  SyncMessageHandler(DataSyncActivity dataSyncActivity)
  {
    activity = dataSyncActivity;
  }

  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 110229:
      DataSyncActivity.updateStage(activity, message.arg1, message.arg2);

      break;
    case 19830424:
      activity.syncState = SyncState.SYNC_STATE_PROCESSING;
      int current = message.arg1;
      int total = message.arg2;
      // A value exactly one below the scale, such as 99 of 100, is ignored, though the state is
      // already set to processing.
      if (current == total - 1)
        return;
      if (current >= total)
      {
        DataSyncActivity.refreshProgress(activity, current, total);
        DataSyncActivity.finishSync(activity, false);
        // Removes queued progress messages so a later one cannot redraw after the finished view is
        // shown.
        activity.handler.removeMessages(19830424);
        break;
      }
      DataSyncActivity.refreshProgress(activity, current, total);

      break;
    case 20120202:
      activity.syncState = SyncState.SYNC_STATE_FINISH;
      // Completion always draws 100 of 100, whatever the message arguments.
      DataSyncActivity.refreshProgress(activity, 100, 100);
      DataSyncActivity.completeSync(activity);

      break;
    case 19850412:
        int seconds = message.arg1;
        DataSyncActivity.countDown(activity, seconds);

        break;
    case 20110627:
        activity.syncState = SyncState.SYNC_STATE_FINISH;
        int step = message.arg1;
        // The broadcast is sent only when arg1 equals the activity's stepIndex. onSyncFinished
        // runs either way.
        if (step == activity.stepIndex)
        {
            Intent intent = new Intent();
            intent.setAction("finish_user_screen");
            activity.sendBroadcast(intent);
        }
        activity.hidePanel();

        break;
    case 19950712:
        activity.finish();
        DataSyncActivity.resetAnimating(activity);
        long marketTimes = PreferencesManager.getLong(PreferencesManager.marketTimesKey(), 0L);
        // The dialog starts only when the stored value is 0.
        if (marketTimes == 0L)
        {
            Intent intent = new Intent();
            intent.setClassName(activity.getPackageName(), ActivityDialog.class.getName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            activity.startActivity(intent);
        }
        break;
    }

  }

  final DataSyncActivity activity;
}
