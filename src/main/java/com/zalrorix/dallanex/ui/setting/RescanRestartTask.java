/*
 * Runs on the UI handler and restarts the loading animation, stopping it first if it is running
 * and then starting it again.
 */
package com.zalrorix.dallanex.ui.setting;

final class RescanRestartTask implements Runnable {

  final RescanStartThread thread;

  RescanRestartTask(RescanStartThread thread) {
    this.thread = thread;
  }

  @Override
  public void run() {
    if (this.thread.activity.loadingAnimation.isRunning()) {
      this.thread.activity.loadingAnimation.stop();
    }
    this.thread.activity.loadingAnimation.start();
  }

}
