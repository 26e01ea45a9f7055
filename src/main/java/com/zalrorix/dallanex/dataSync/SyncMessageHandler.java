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
  SyncMessageHandler(DataSyncActivity paramDataSyncActivity)
  {
    activity = paramDataSyncActivity;
  }

  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 110229:
      DataSyncActivity.updateStage(activity, paramMessage.arg1, paramMessage.arg2);

      break;
    case 19830424:
      activity.syncState = SyncState.SYNC_STATE_PROCESSING;
      int j = paramMessage.arg1;
      int k = paramMessage.arg2;
      // A value exactly one below the scale, such as 99 of 100, is ignored, though the state is
      // already set to processing.
      if (j == k - 1)
        return;
      if (j >= k)
      {
        DataSyncActivity.refreshProgress(activity, j, k);
        DataSyncActivity.finishSync(activity, false);
        // Removes queued progress messages so a later one cannot redraw after the finished view is
        // shown.
        activity.handler.removeMessages(19830424);
        break;
      }
      DataSyncActivity.refreshProgress(activity, j, k);

      break;
    case 20120202:
      activity.syncState = SyncState.SYNC_STATE_FINISH;
      // Completion always draws 100 of 100, whatever the message arguments.
      int i1 = 100;
      int i2 = 100;
      DataSyncActivity.refreshProgress(activity, i1, i2);
      DataSyncActivity.completeSync(activity);

      break;
    case 19850412:
        int m = paramMessage.arg1;
        DataSyncActivity.countDown(activity, m);

        break;
    case 20110627:
        activity.syncState = SyncState.SYNC_STATE_FINISH;
        int n = paramMessage.arg1;
        // The broadcast is sent only when arg1 equals the activity's stepIndex. onSyncFinished
        // runs either way.
        if (n == activity.stepIndex)
        {
            Intent localIntent1 = new Intent();
            localIntent1.setAction("finish_user_screen");
            activity.sendBroadcast(localIntent1);
        }
        activity.hidePanel();

        break;
    case 19950712:
        activity.finish();
        DataSyncActivity.resetAnimating(activity);
        long l = PreferencesManager.getLong(PreferencesManager.marketTimesKey(), 0L);
        // The dialog starts only when the stored value is 0.
        if (l == 0L)
        {
            Intent localIntent2 = new Intent();
            localIntent2.setClassName(activity.getPackageName(), ActivityDialog.class.getName());
            localIntent2.setFlags(262144);
            activity.startActivity(localIntent2);
        }
        break;
    }

  }

  final DataSyncActivity activity;
}
