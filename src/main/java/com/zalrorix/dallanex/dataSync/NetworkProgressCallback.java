package com.zalrorix.dallanex.dataSync;

import org.zalrorix.framework.net.ChoiceCallback;

/**
 * Forwards transfer progress as step 2 of phase 5 (with 0x200) or phase 2. Always returns 0.
 */
final class NetworkProgressCallback
  implements ChoiceCallback
{
  final DataSyncUploadTask task;

  NetworkProgressCallback(DataSyncUploadTask paramDataSyncUploadTask)
  {
    task = paramDataSyncUploadTask;
  }

  public final int resolveChoice(int paramInt1, int paramInt2)
  {
    if ((task.syncMode & 0x200) == 0x200)
      task.reportProgress(5, 2, paramInt1, paramInt2);
    else
      task.reportProgress(2, 2, paramInt1, paramInt2);
    return 0;
  }
}
