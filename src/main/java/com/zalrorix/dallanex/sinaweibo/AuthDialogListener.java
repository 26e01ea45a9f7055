package com.zalrorix.dallanex.sinaweibo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.zalrorix.dallanex.ui.setting.ShareDallaNexActivity;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

public class AuthDialogListener
  implements WeiboAuthListener
{
  Handler handler;
  private Context context = null;
  private String pendingAction = null;
  private String statusContent = null;
  
  public AuthDialogListener(String pendingAction, Context context, Handler handler)
  {
    this.pendingAction = pendingAction;
    this.context = context;
    this.handler = handler;
  }
  
  private void showMessage(String info)
  {
    new Thread(new InfoMessageSender(this.handler, info)).start();
  }
  
  @Override
  public void onCancel() {}
  
  @Override
  public void onComplete(Bundle values)
  {
    if (this.pendingAction.endsWith("upload"))
    {
      ShareDallaNexActivity.accessToken = new Oauth2AccessToken(values.getString("access_token"), values.getString("expires_in"));
      if (ShareDallaNexActivity.accessToken.isSessionValid())
      {
        WeiboApi.saveToken(this.context, ShareDallaNexActivity.accessToken);
        new WeiboStatusRequest(this.context).updateStatus(this.statusContent, "0.0", "0.0", new PublishCallBackListener(this.context));
        return;
      }
      new ToastHelper(this.context).showToast("认证失败");
      return;
    }
    WeiboFollowRequest followRequest = new WeiboFollowRequest(this.context);
    ShareDallaNexActivity.accessToken = new Oauth2AccessToken(values.getString("access_token"), values.getString("expires_in"));
    if (ShareDallaNexActivity.accessToken.isSessionValid())
    {
      WeiboApi.saveToken(this.context, ShareDallaNexActivity.accessToken);
      showMessage("授权成功,正在关注银信宝...");
      followRequest.follow("银信宝", new FocusWeiboCallBackListener(this.context, this.handler));
      return;
    }
    showMessage("授权失败！");
  }
  
  @Override
  public void onError(WeiboDialogError error)
  {
    showMessage("授权失败！");
  }
  
  @Override
  public void onWeiboException(WeiboException exception)
  {
    showMessage("授权异常");
  }
}
