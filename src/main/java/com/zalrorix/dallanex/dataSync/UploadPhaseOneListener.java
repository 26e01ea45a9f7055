package com.zalrorix.dallanex.dataSync;

/**
 * Always reports phase 1, step 2, whatever the task's sync mode.
 */
final class UploadPhaseOneListener
  implements ProgressListener
{
  final DataSyncUploadTask task;

  UploadPhaseOneListener(DataSyncUploadTask paramDataSyncUploadTask)
  {
    task = paramDataSyncUploadTask;
  }

  public final void onProgress(int paramInt1, int paramInt2)
  {
    task.reportProgress(1, 2, paramInt1, paramInt2);
  }
}
