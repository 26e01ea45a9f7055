package com.zalrorix.dallanex.dataSync;

/**
 * Always reports phase 1, step 2, whatever the task's sync mode.
 */
final class UploadPhaseOneListener
  implements ProgressListener
{
  final DataSyncUploadTask task;

  UploadPhaseOneListener(DataSyncUploadTask uploadTask)
  {
    task = uploadTask;
  }

  public final void onProgress(int current, int total)
  {
    task.reportProgress(1, 2, current, total);
  }
}
