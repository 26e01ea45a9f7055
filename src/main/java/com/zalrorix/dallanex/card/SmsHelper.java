/*
 * Singleton that offers static helpers to mask and regroup SMS strings through StringUtil.
 */
package com.zalrorix.dallanex.card;

import android.content.Context;

import org.zalrorix.framework.util.StringUtil;

public final class SmsHelper extends ContextHolder {
	private static SmsHelper instance = new SmsHelper();

	private SmsHelper() {
	}

	public static SmsHelper getInstance(Context context) {
		// Each call replaces the shared static context inherited from ContextHolder.
		appContext = context;
		return instance;
	}

	public static String convertForward(String smsContent) {
		return StringUtil.maskMiddle(smsContent);
	}

	public static String convertBack(String formated) {
		return StringUtil.groupByFour(formated);
	}
}
