/*
 * Forwards progress messages (what 1) to RescanSmsActivity.showProgress, passing arg2 before arg1;
 * other messages only reach the base Handler.
 */
package com.zalrorix.dallanex.ui.setting;

import android.os.Handler;
import android.os.Message;

/**
 * 处理消息的Handler. 处理来自消息扫描线程中发的扫描进度更新.
 *
 * @see Handler
 */
final class RescanHandler extends Handler {
  final RescanSmsActivity activity;

  RescanHandler(RescanSmsActivity activity) {
    this.activity = activity;
  }
  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    if (msg.what == 1) {
      RescanSmsActivity.showProgress(activity, msg.arg2, msg.arg1);
    }
  }

}
