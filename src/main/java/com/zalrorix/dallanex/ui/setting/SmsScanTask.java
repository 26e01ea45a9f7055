/*
 * Runs on SmsRescanner's scan thread. It calls scanSms on the card creator with the shared handler
 * and sends what -1 in finally, so the handler closes the loading dialog even after an exception.
 */
package com.zalrorix.dallanex.ui.setting;

import com.zalrorix.dallanex.card.SmsCardCreator;

final class SmsScanTask implements Runnable {

  final SmsRescanner owner;
  final SmsCardCreator sender;

  SmsScanTask(SmsRescanner owner, SmsCardCreator sender) {
    this.owner = owner;
    this.sender = sender;
  }

  @Override
  public void run() {
    try {
      sender.scanSms(owner.handler, "setting");
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      owner.handler.sendEmptyMessage(-1);
    }
  }

}
