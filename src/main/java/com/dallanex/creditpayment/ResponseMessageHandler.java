/*
 * Android Handler that hands each received Message back to its TextResponseHandler, so dispatch
 * runs on the Looper thread where the handler was created.
 */
package com.dallanex.creditpayment;

import android.os.Handler;
import android.os.Message;

class ResponseMessageHandler extends Handler {
  final TextResponseHandler outer;

  ResponseMessageHandler(TextResponseHandler outer)
  {
    this.outer = outer;
  }

  public void handleMessage(Message message)
  {
    outer.dispatchMessage(message);
  }
}
