/*
 * Posted to the UI handler. If the loading animation is running, it stops it, clears any view
 * animation on the loading image and drops its drawing cache; otherwise it does nothing.
 */
package com.zalrorix.dallanex.ui.setting;

final class RescanStopTask implements Runnable {

  final RescanStopThread thread;

  RescanStopTask(RescanStopThread thread) {
    this.thread = thread;
  }

  @Override
  public void run() {
    if (this.thread.activity.loadingAnimation.isRunning()) {
      this.thread.activity.loadingAnimation.stop();
      this.thread.activity.loadingImage.clearAnimation();
      this.thread.activity.loadingImage.destroyDrawingCache();
    }
  }

}
