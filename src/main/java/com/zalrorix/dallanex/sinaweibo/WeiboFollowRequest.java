package com.zalrorix.dallanex.sinaweibo;

import android.content.Context;

import com.weibo.sdk.android.api.FriendshipsAPI;
import com.weibo.sdk.android.net.RequestListener;

public final class WeiboFollowRequest
  extends WeiboApi
{
  Context context;
  
  public WeiboFollowRequest() {}
  
  public WeiboFollowRequest(Context context)
  {
    this.context = context;
  }
  
  @Override
  public final void follow(String screenName, RequestListener listener)
  {
    new FriendshipsAPI(WeiboApi.getStoredToken(this.context)).create(2551679954L, screenName, listener);
  }
}
