/*
 * Runnable wrapper whose run simply calls downloadApk on the AppDownloadService passed in.
 */
package com.zalrorix.dallanex.receiver;

/**
 * 启动服务，下载文件
 */
final class ServiceRunnable implements Runnable {

	final AppDownloadService service;
	
	ServiceRunnable(AppDownloadService service) {
		this.service = service;
	}

	public final void run() {
		service.downloadApk();
	}
}
