package com.zalrorix.dallanex.sinaweibo;

import android.content.Context;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

public class PublishCallBackListener
  implements RequestListener
{
  private Context context = null;
  
  public PublishCallBackListener(Context context)
  {
    this.context = context;
  }
  
  @Override
  public void onComplete(String response)
  {
    new ToastHelper(this.context).showToast("发布成功");
  }
  
  @Override
  public void onError(WeiboException exception)
  {
    new ToastHelper(this.context).showToast("发布失败");
  }
  
  @Override
  public void onIOException(IOException exception)
  {
    new ToastHelper(this.context).showToast("发布异常");
  }
}
