/*
 * Starts a scan through RescanSmsActivity.startScan only for messages whose what equals the fixed
 * code checked below; all others are dropped.
 */
package com.zalrorix.dallanex.ui.setting;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新处理的handler.
 *
 * @see Handler
 */
final class RescanRefreshHandler extends Handler {
  final RescanSmsActivity activity;

  RescanRefreshHandler(RescanSmsActivity activity) {
    this.activity = activity;
  }
  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 19881219) {
      RescanSmsActivity.startScan(activity);
    }
  }
}
