package com.zalrorix.dallanex.dataSync;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/**
 * Any result, including null, drops the pending DataSyncListener, so a later result finds none.
 */
final class SyncResetListener implements ResultCallback
{
  final DataSyncUploadManager manager;

  SyncResetListener(DataSyncUploadManager uploadManager)
  {
    manager = uploadManager;
  }

  public final void onResult(ResultBase result)
  {
    if (manager.pendingCallback != null)
    {
      manager.pendingCallback = null;
    }
  }
}
