/*
 * Binder that a bound client receives; getService logs the call and returns the AppDownloadService
 * it was built with.
 */
package com.zalrorix.dallanex.receiver;

import android.os.Binder;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;

public final class DownloadBinder extends Binder {

	final AppDownloadService service;
	
	public DownloadBinder(AppDownloadService service) {
        super();
        this.service = service;
    }
	
	/**
	 * 获取service,暴露一个方法供外部调用
	 */
	public AppDownloadService getService() {
		LogWriter.printLog(Log.INFO, "BindAppDownloadService", "getService()");
		return service;
	}
}
