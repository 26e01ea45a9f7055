package com.zalrorix.dallanex.dataSync;

import org.zalrorix.framework.net.ChoiceCallback;

/**
 * Forwards transfer progress as step 2 of phase 5 (with 0x200) or phase 2. Always returns 0.
 */
final class NetworkProgressCallback
  implements ChoiceCallback
{
  final DataSyncUploadTask task;

  NetworkProgressCallback(DataSyncUploadTask uploadTask)
  {
    task = uploadTask;
  }

  public final int resolveChoice(int current, int total)
  {
    if ((task.syncMode & 0x200) == 0x200)
      task.reportProgress(5, 2, current, total);
    else
      task.reportProgress(2, 2, current, total);
    return 0;
  }
}
