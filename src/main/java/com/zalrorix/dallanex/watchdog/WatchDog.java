/*
 * Singleton holding settings for a native watchdog. Callers set the log tag, base path and server
 * address, then startServer hands them to the native initWatchDog, with /watchdog appended to the
 * path and a fixed timeout of 10. Values are read only at that call, so setters must run first.
 */
package com.zalrorix.dallanex.watchdog;

import android.util.Log;

public class WatchDog {

	private String logTag = "testWatch";
	private String serverAddress;
	private String basePath = "";
	private int timeout = 10;
	private static WatchDog instance = new WatchDog();
	private WatchDog(){}
	public static final WatchDog getInstance(){
		return instance;
	}
	public final void setLogTag(String name){
		this.logTag = name;
	}
	public final void startServer(){
		Log.d(logTag, "begin create server");
		// serverAddress is still null unless setServerAddress was called.
		initWatchDog(this.logTag, this.basePath + "/watchdog", this.serverAddress, this.timeout);
		Log.d(logTag, "create server success");
	}
	public final void setBasePath(String basePath){
		// Removes one trailing slash so the appended /watchdog is not doubled: data/ becomes data,
		// giving data/watchdog.
		if(basePath.endsWith("/")){
			basePath = basePath.substring(0, basePath.length() -1);
		}
		this.basePath = basePath;
	}
	public final void setServerAddress(String serverAddress){
		this.serverAddress = serverAddress;
	}
	public native void initWatchDog(String logTag, String basePath, String serverAddress, int timeout);
}
