package com.zalrorix.dallanex.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.log.LogWriter;
import org.zalrorix.framework.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 绑定服务
 */
public class AppDownloadService extends Service{
    private final IBinder binder = new DownloadBinder(this);
	final boolean downloadApk ()
	{
		AppState.slidingActive = true;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		BufferedInputStream bis = null;
		try {
			String urlStr = downloadUrl != null ? downloadUrl : AppState.downloadUrl;
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			int length = conn.getContentLength();
			is = conn.getInputStream();
			
			if (is == null) {
				throw new RuntimeException("stream is null");
			}
			
			bis = new BufferedInputStream(is);
			
			
			String filePath = urlStr.substring(urlStr.lastIndexOf("/")+1);
			File file;
			if(StringUtil.isNotEmpty(filePath)){
				file = new File(Environment.getExternalStorageDirectory().getPath(), filePath);
			}else
			    file = new File(Environment.getExternalStorageDirectory().getPath(), "yinxinbao"+".apk");
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			}
			
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			byte[] buffer = new byte[1024*4];
			int total = 0;
			int len = 0;
			int count = 0;
			while  ((len = bis.read(buffer)) > 0) {
				bos.write(buffer, 0, len);
				
				count +=1;
				total +=len;
				
				// 每读十次刷新界面进度
				if (count%10 == 0) {
					Message subMsg = downloadHandler.obtainMessage();
					subMsg.arg1 = length;
					subMsg.arg2 = total;
					downloadHandler.sendMessage(subMsg);
				}
				
			}
			bos.flush();  
			downloadHandler.sendEmptyMessage(-99);
			
			
		} catch (Exception e) {
			e.printStackTrace();
			LogWriter.printLog(Log.INFO, "hcl", "xizaierror: ");
			downloadHandler.sendEmptyMessage(-999);
		} finally {
			try {
			if (conn != null)
				conn.disconnect();
			if (bis != null)
				bis.close();
			if (bos != null)
				bos.close();
			if (fos != null)
				fos.close();
			if (is != null) 
				is.close();
			}catch(IOException e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public static boolean isDownloading = false;
	DownloadHandler downloadHandler;
	public final void cancelNotification()
	{
		if (notificationManager != null)
			notificationManager.cancel(-1861152487);
	}

	public final void setDownloadUrl(String downloadUrl)
	{
		this.downloadUrl= downloadUrl;
	}

	NotificationManager notificationManager;
	Notification notification;
	
	public final void setHandlerEnabled(boolean enabled)
	{
		if (downloadHandler !=null)
			downloadHandler.setToastMode(enabled);
	}
	
	String downloadUrl = null,apkName=null,apkVersion=null;

	String packageName;
	
	public final void showNotification()
	{
		LogWriter.printLog(Log.INFO, "BindAppDownloadService", "showNOtification");
		notificationManager.notify(-1861152487, notification);
	}
	public final void setApkName(String apkName)
	{
		this.apkName = apkName;
	}
	public final void startDownload()
	{
		AppDownloadService.isDownloading = true;
		(new Thread(new ServiceRunnable(this))).start();
	}
	public final void setApkVersion(String apkVersion)
	{
		this.apkVersion = apkVersion;
	}
	@Override
	public IBinder onBind(Intent  intent){
		LogWriter.printLog(Log.INFO, "BindAppDownloadService", "onbind");
		return binder;
	}
	
	@Override
	public void onCreate()
	{
	
		downloadHandler = new DownloadHandler(this);
		packageName = this.getPackageName();
		LogWriter.printLog(Log.INFO, "BindAppDownloadService", "AppDownloadServicecreate:"+packageName);
		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.ic_app, "开始下载", System.currentTimeMillis());
		notification.flags = Notification.FLAG_ONGOING_EVENT|Notification.FLAG_AUTO_CANCEL;
		PendingIntent contentIntent = PendingIntent.getActivity(this,
				0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		
		notification.contentIntent = contentIntent;

		notification.contentView = new RemoteViews(packageName, R.layout.download_progress);
	}
	
	@Override
	public void onDestroy()
	{
		notificationManager.cancel(-1861152487);
		this.stopSelf();
	}
}
