package com.zalrorix.dallanex.ui.protocol;

import android.os.Message;

import java.util.TimerTask;

final class ProtocolRetryTask extends TimerTask
{
  final protocolActivity activity;

  private ProtocolRetryTask(protocolActivity activity)
  {
    this.activity = activity;
  }

  ProtocolRetryTask(protocolActivity activity, byte unused)
  {
    this(activity);
  }

  /**
   * Runs on the Timer thread and posts message 2 to uiHandler. It does nothing once isLoaded is
   * set.
   */
  @Override
  public final void run()
  {
    if (this.activity.isLoaded)
      return;
    Message message = new Message();
    message.what = 2;
    this.activity.uiHandler.sendMessage(message);
  }
}
