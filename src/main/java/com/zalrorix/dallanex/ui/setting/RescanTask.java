/*
 * Runs an SMS scan in "each" mode with the activity's scanTask handler as target, and sends what
 * -1 to that handler in finally, so the end is signalled even after an exception.
 */
package com.zalrorix.dallanex.ui.setting;

final class RescanTask implements Runnable {

  final RescanSmsActivity activity;

  RescanTask(RescanSmsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      activity.smsScanHelper.setMode("each");
      activity.smsScanHelper.scanSms(activity.scanTask, "setting");
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      activity.scanTask.sendEmptyMessage(-1);
    }
  }

}
