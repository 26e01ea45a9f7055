package com.zalrorix.dallanex.sinaweibo;

import android.content.Context;

import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

public final class WeiboStatusRequest
  extends WeiboApi
{
  Context context;
  
  public WeiboStatusRequest() {}
  
  public WeiboStatusRequest(Context context)
  {
    this.context = context;
  }
  
  @Override
  public final void updateStatus(String content, String lat, String lon, RequestListener listener)
  {
    new StatusesAPI(WeiboApi.getStoredToken(this.context)).update(content, lat, lon, listener);
  }
  
  public final void uploadStatus(String content, String file, String lat, String lon, RequestListener listener)
  {
    new StatusesAPI(WeiboApi.getStoredToken(this.context)).upload(content, file, lat, lon, listener);
  }
}
