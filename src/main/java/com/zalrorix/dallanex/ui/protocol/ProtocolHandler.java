package com.zalrorix.dallanex.ui.protocol;

import android.os.Handler;
import android.os.Message;

final class ProtocolHandler extends Handler
{
  final protocolActivity activity;

  ProtocolHandler(protocolActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Message 2, posted by ProtocolRetryTask, sets requestEnabled before requestBankInfo. Message 1
   * calls it directly.
   */
  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
      this.activity.requestBankInfo();
      break;
    case 2:
      protocolActivity.requestEnabled = true;
      this.activity.requestBankInfo();
      break;
    default:
      break;
    }
  }
}
