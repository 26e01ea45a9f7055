package com.zalrorix.dallanex.dataSync;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/**
 * Any result, including null, drops the pending DataSyncListener, so a later result finds none.
 */
final class SyncResetListener implements ResultCallback
{
  final DataSyncUploadManager outer;

  SyncResetListener(DataSyncUploadManager paramDataSyncUploadManager)
  {
    outer = paramDataSyncUploadManager;
  }

  public final void onResult(ResultBase paramResultBase)
  {
    if (outer.pendingCallback != null)
    {
      DataSyncListener localDataSyncListener = outer.pendingCallback;
      outer.pendingCallback = null;
    }
  }
}
