package com.zalrorix.dallanex.ui.protocol;

import android.os.Message;

import java.util.TimerTask;

final class ActivationRetryTask extends TimerTask
{
  final ActivationHelper helper;

  private ActivationRetryTask(ActivationHelper helper)
  {
    this.helper = helper;
  }

  ActivationRetryTask(ActivationHelper helper, byte unused)
  {
    this(helper);
  }

  /**
   * Runs on the Timer thread, so it only posts message 2 to the handler. It is skipped once
   * polling has finished.
   */
  @Override
  public final void run()
  {
    if (this.helper.finished)
      return;
    Message message = new Message();
    message.what = 2;
    this.helper.handler.sendMessage(message);
  }
}
