/*
 * Singleton whose beginCreateCard always logs and, only when passed true, sets the static
 * createBegun flag; nothing here clears that flag.
 */
package com.zalrorix.dallanex.card;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;

public final class CardScannerManager extends ContextHolder{
	private static CardScannerManager instance = new CardScannerManager();
	public static boolean createBegun = false;	
	/**
	 * 私有化构造方法
	 */
	private CardScannerManager() {
	}
	
	/**
	 * 获得单例对象
	 * @param _context
	 * @return
	 */
	public static CardScannerManager getInstance(Context _context) {
		// Stores the context as given, replacing the inherited appContext that the other helpers
		// share.
		appContext = _context;
		return instance;
	}
	
	public static void beginCreateCard(boolean b) {
		LogWriter.printLog(Log.INFO, "CardScannerManager", "begin create card");
		if(b) createBegun = true;
	}

}
