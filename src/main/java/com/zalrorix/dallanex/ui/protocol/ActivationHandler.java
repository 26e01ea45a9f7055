package com.zalrorix.dallanex.ui.protocol;

import android.os.Handler;
import android.os.Message;

final class ActivationHandler extends Handler
{
  final ActivationHelper helper;

  ActivationHandler(ActivationHelper helper)
  {
    this.helper = helper;
  }

  /**
   * Message 2 comes from ActivationRetryTask and turns needsActivation back on before polling.
   * Message 1 polls with the flag as is.
   */
  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
      this.helper.refreshBankInfo();
      break;
    case 2:
      this.helper.needsActivation = true;
      this.helper.refreshBankInfo();
      break;
    default:
      break;
    }
  }
}
