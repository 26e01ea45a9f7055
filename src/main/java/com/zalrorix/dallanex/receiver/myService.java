package com.zalrorix.dallanex.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.zalrorix.dallanex.DallaNexActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class myService extends Service {
	String tag = "myService";

	/**
	 * 文件下载目录
	 */
	public static String downloadDir = "app/download/";

	/**
	 * 文件下载目录
	 */
	File downloadFolder = null;

	/**
	 * 下载到本地后的执行文件
	 */
	File apkFile = null;

	/**
	 * 通知
	 */
	NotificationManager notificationManager = null;

	Notification notification = null;

	private Intent intent = null;

	PendingIntent pendingIntent = null;

	Handler handler = new MyServiceDownloadHandler(this);

	public myService() {
		super();

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			downloadFolder = new File(
					Environment.getExternalStorageDirectory(), downloadDir);
			apkFile = new File(downloadFolder.getPath(), "yinxinbao.apk");
		}

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		this.intent = new Intent(this, DallaNexActivity.class);
		this.intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		pendingIntent = PendingIntent.getActivity(this, 0, this.intent, 0);

		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = "开始下载";
		notification.setLatestEventInfo(this, "银信宝", "0%", pendingIntent);
		notificationManager.notify(0, notification);

		new Thread(new DownloadTask(this)).start();

	}

	/**
	 * 下载文件，返回已下载的字节数
	 */
	public final long downloadFile(String httpUrl, File saveFile) throws Exception {
		// 返回值
		long downloadSize = 0;
		int percent = 0;
		// 输入流
		InputStream is = null;
		// 输出流
		FileOutputStream fos = null;

		URL url = null;
		HttpURLConnection httpUrlConnection = null;
		try {
			url = new URL(httpUrl);
			// 使用HttpURLConnection打开连接
			httpUrlConnection = (HttpURLConnection) url.openConnection();
			httpUrlConnection.setRequestProperty("User-Agent",
					"PacificHttpClient");
			// 设置连接主机超时（单位：毫秒）
			httpUrlConnection.setConnectTimeout(10000);
			// 设置从主机读取数据超时（单位：毫秒）
			httpUrlConnection.setReadTimeout(20000);
			// 数据总长度
			int updateTotalSize = httpUrlConnection.getContentLength();
			// 取得返回码
			int error = httpUrlConnection.getResponseCode();
			if (error == 404) {
				// 返回错误
				throw new Exception("fail!");
			}
			// 获取输入流
			is = httpUrlConnection.getInputStream();
			// 创建文件流
			fos = new FileOutputStream(saveFile, false);
			// 存放临时数据
			byte[] tempData = new byte[1024 * 4];
			// 实际每次读取到的数据
			int readLength = 0;
			// 循环读取
			while ((readLength = is.read(tempData)) > 0) {
				// 将数据写入文件流
				fos.write(tempData, 0, readLength);
				// 文件流计数
				downloadSize += readLength;

				// 进度每增加约10%更新一次通知
				if (percent == 0
						|| (int) (100L * downloadSize / updateTotalSize) - 10 > percent) {
					percent += 10;
					notification.setLatestEventInfo(myService.this, "正在下载",
							((int) (100L * downloadSize / updateTotalSize)) + "%",
							pendingIntent);
					notificationManager.notify(0, notification);
				}

			}
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			// 释放HTTP链接
			if (httpUrlConnection != null) {
				httpUrlConnection.disconnect();
			}
			if (is != null) {
				// 释放输入流
				is.close();
			}
			if (fos != null) {
				// 释放文件流
				fos.close();
			}
		}
		// 返回下载文件的字节数
		return downloadSize;
	}
}
