package com.zalrorix.dallanex.receiver;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.zalrorix.dallanex.AppState;

final class MyServiceDownloadHandler extends Handler
{
  final myService service;
  
  MyServiceDownloadHandler(myService service)
  {
    this.service = service;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1: 
      // Download finished: open the package installer for the downloaded APK
      Uri apkUri = Uri.fromFile(service.apkFile);
      Intent installIntent = new Intent("android.intent.action.VIEW");
      installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
      AppState.currentActivity.startActivity(installIntent);
      service.notificationManager.cancelAll();
      break;
    case 2: 
      service.notification.setLatestEventInfo(service, "银信宝", "下载失败,请检查网络状态。", service.notification.contentIntent);
      service.notificationManager.notify(0, service.notification);
      break;
    default: 
      break;
    }
    service.stopSelf();
  }
}
