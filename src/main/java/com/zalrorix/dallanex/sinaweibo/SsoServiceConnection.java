package com.zalrorix.dallanex.sinaweibo;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.sina.sso.RemoteSSO;

final class SsoServiceConnection
  implements ServiceConnection
{
  final SinaSsoHandler owner;
  
  SsoServiceConnection(SinaSsoHandler owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    RemoteSSO remoteSso = RemoteSSO.Stub.asInterface(binder);
    try
    {
      SinaSsoHandler.ssoPackageName = remoteSso.getPackageName();
      SinaSsoHandler.ssoActivityName = remoteSso.getActivityName();
      // Fall back to the web authorization dialog when single sign-on cannot be started
      if (!this.owner.startSingleSignOn(this.owner.activity, SinaWeibo.appKey, new String[0], this.owner.requestCode)) {
        this.owner.weibo.startAuthDialog(this.owner.activity, this.owner.authListener);
      }
      return;
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
      this.owner.weibo.startAuthDialog(this.owner.activity, this.owner.authListener);
    }
  }
  
  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
    this.owner.weibo.startAuthDialog(this.owner.activity, this.owner.authListener);
  }
}
