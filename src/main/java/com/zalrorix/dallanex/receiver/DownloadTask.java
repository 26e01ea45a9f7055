package com.zalrorix.dallanex.receiver;

import android.os.Message;
import android.util.Log;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.log.LogWriter;

final class DownloadTask
  implements Runnable
{
  final myService service;
  Message message;
  
  DownloadTask(myService service)
  {
    this.service = service;
    message = service.handler.obtainMessage();
  }
  
  @Override
  public final void run()
  {
    try
    {
      if (service.apkFile.exists()) {
        service.apkFile.delete();
      }
      if (!service.downloadFolder.exists()) {
        service.downloadFolder.mkdirs();
      }
      if (!service.apkFile.exists()) {
        service.apkFile.createNewFile();
      }
      if (service.downloadFile(AppState.downloadUrl, service.apkFile) > 0L)
      {
        this.message.what = 1;
        service.handler.sendMessage(this.message);
      }
      return;
    }
    catch (Exception e)
    {
      LogWriter.printLog(Log.WARN, service.tag, e.toString());
      e.printStackTrace();
      this.message.what = 2;
      service.handler.sendMessage(this.message);
    }
  }
}
