package com.zalrorix.dallanex.dataSync;

/**
 * Reports phase 6 with 0x200 and phase 3 with 0x100. A task with neither bit reports nothing.
 */
final class UploadStageListener
  implements ProgressListener
{
  final DataSyncUploadTask task;

  UploadStageListener(DataSyncUploadTask uploadTask)
  {
    task = uploadTask;
  }

  public final void onProgress(int current, int total)
  {
    if ((task.syncMode & 0x200) == 0x200)
    {
      task.reportProgress(6, 2, current, total);
    }
    else
    {
      if ((task.syncMode & 0x100) != 0x100)
        return;
      task.reportProgress(3, 2, current, total);
    }
  }
}
