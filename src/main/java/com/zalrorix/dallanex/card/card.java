/*
 * Singleton holding fields for six database helpers, all initially null, plus an enabled flag, a
 * fixed label and a limit of five items. getInstance only records the context and returns the
 * single instance.
 */
package com.zalrorix.dallanex.card;

import android.content.Context;

import com.zalrorix.dallanex.database2.BankInfoHelper;
import com.zalrorix.dallanex.database2.NaviSmsCommandHelper;
import com.zalrorix.dallanex.database2.NaviSmsItemHelper;
import com.zalrorix.dallanex.database2.NaviTelDbHelper;
import com.zalrorix.dallanex.database2.NaviWebSiteHelper;
import com.zalrorix.dallanex.database2.SmsTypeDbHelper;

/**
 * <p> Title: card </p>
 */
public final class card extends ContextHolder{
	private static card instance = new card();
	private SmsTypeDbHelper smsTypeDbHelper = null;
	private NaviSmsItemHelper naviSmsItemHelper = null;
	private NaviSmsCommandHelper naviSmsCommandHelper = null;
	private BankInfoHelper bankInfoHelper = null;
	private NaviTelDbHelper naviTelDbHelper = null;
	private NaviWebSiteHelper naviWebSiteHelper = null;
	private boolean enabled = true;
	private final String moreLabel = "更多";
	private final int maxItems = 5;
	
	/**
	 * 私有化构造方法
	 */
	private card() {
	}
	
	/**
	 * 获得单例对象
	 * @param _context
	 * @return
	 */
	public static card getInstance(Context _context) {
		// Assigns the context as given, not its application context, to the inherited static
		// appContext that the other helpers share.
		appContext = _context;
		return instance;
	}

}
