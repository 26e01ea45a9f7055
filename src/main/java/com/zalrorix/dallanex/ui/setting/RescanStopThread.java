/*
 * Background thread that only posts a RescanStopTask to the activity's uiHandler, so the stop runs
 * on that handler's thread.
 */
package com.zalrorix.dallanex.ui.setting;

final class RescanStopThread extends Thread {

  final RescanSmsActivity activity;

  RescanStopThread(RescanSmsActivity rescanSmsActivity) {
    this.activity = rescanSmsActivity;
  }

  @Override
  public void run() {
    super.run();
    this.activity.uiHandler.post(new RescanStopTask(this));
  }

}
