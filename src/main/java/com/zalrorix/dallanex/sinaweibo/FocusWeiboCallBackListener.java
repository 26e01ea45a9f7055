package com.zalrorix.dallanex.sinaweibo;

import android.content.Context;
import android.os.Handler;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

public class FocusWeiboCallBackListener
  implements RequestListener
{
  String errorCode = "";
  Context mContext;
  Handler handler;
  
  public FocusWeiboCallBackListener(Context context, Handler handler)
  {
    this.mContext = context;
    this.handler = handler;
  }
  
  private void showMessage(String info)
  {
    new Thread(new InfoMessageSender(this.handler, info)).start();
  }
  
  @Override
  public void onComplete(String response)
  {
    showMessage("关注成功，谢谢您的支持！");
  }
  
  @Override
  public void onError(WeiboException exception)
  {
    int i = exception.getMessage().indexOf("error_code");
    if (i > 0) {
      // The five-digit code follows the "error_code" key and its separator characters
      this.errorCode = exception.getMessage().substring(i + 12, 5 + (i + 12));
    }
    if ((this.errorCode.equals("21332")) || (this.errorCode.equals("21314")) || (this.errorCode.equals("21315")) || (this.errorCode.equals("21316")) || (this.errorCode.equals("21317")) || (this.errorCode.equals("21327")))
    {
      showMessage("请重新授权");
      return;
    }
    if (exception.getMessage().contains("already"))
    {
      showMessage("您已关注银信宝，感谢您的支持！");
      return;
    }
    showMessage("网络异常，关注失败！");
  }
  
  @Override
  public void onIOException(IOException exception)
  {
    showMessage("很抱歉，出错了！");
  }
}
