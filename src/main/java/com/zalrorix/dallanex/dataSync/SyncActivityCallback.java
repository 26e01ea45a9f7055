package com.zalrorix.dallanex.dataSync;

import com.zalrorix.dallanex.ui.setting.UpdateCallback;

/**
 * onFinished takes no action. It is not forwarded to the activity.
 */
final class SyncActivityCallback
  implements UpdateCallback
{
  final DataSyncActivity activity;

  SyncActivityCallback(DataSyncActivity dataSyncActivity)
  {
    activity = dataSyncActivity;
  }

  public final void onFinished()
  {
  }
}
