package com.zalrorix.dallanex.sinaweibo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class InfoMessageSender
  implements Runnable
{
  Handler handler;
  String info;
  
  public InfoMessageSender() {}
  
  public InfoMessageSender(Handler handler, String info)
  {
    this.handler = handler;
    this.info = info;
  }
  
  @Override
  public final void run()
  {
    Message message = new Message();
    Bundle data = new Bundle();
    data.putString("info", this.info);
    message.setData(data);
    this.handler.sendMessage(message);
  }
}
