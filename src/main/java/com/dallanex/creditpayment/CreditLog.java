/*
 * Thin wrappers over android.util.Log. logInfo always uses the tag "creditpayment", and each
 * method returns Log's count of bytes written.
 */
package com.dallanex.creditpayment;

import android.util.Log;

public class CreditLog {

	public static int logInfo(String msg){
		return Log.i("creditpayment", msg);
	}
	
	public static int logInfoTagged(String tag, String msg){
		return Log.i(tag, msg);
	}
	
	public static int logError(String tag,String msg){
		return Log.e(tag, msg);
	}
}
