/*
 * Broadcasts a "show_vcode_result" Intent, limited to this app's package by setPackage, when a
 * verification-code request answers. A CardEntity reply sends its name field as "result" with
 * error 0. A null or other reply sends an empty result with error 1. Both carry owner.tempValue as
 * "comefrom".
 */
package com.zalrorix.dallanex.account;

import android.content.Intent;
import android.util.Log;

import com.zalrorix.dallanex.entity.CardEntity;
import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

final class VcodeCallback implements ResultCallback {

	final AccountManager owner;

	VcodeCallback(AccountManager accountManager) {
		owner = accountManager;
	}

	@Override
	public final void onResult(ResultBase result) {
		Intent intent;
		LogWriter.printLog(Log.INFO, "hcl", "333");
		if (result != null && result instanceof CardEntity) {
			LogWriter.printLog(Log.INFO, "hcl", "111");

			String vCode;

			CardEntity cardEntity = (CardEntity) result;
			if (cardEntity != null) {
				// The name field is passed through as-is, even when null or empty, and is still
				// reported with error 0.
				vCode = cardEntity.getName();
				intent = new Intent("show_vcode_result");
				intent.setPackage(owner.context.getPackageName());
				intent.putExtra("result", vCode);
				intent.putExtra("error", 0);
				intent.putExtra("comefrom",owner.tempValue);
				owner.context.sendBroadcast(intent);
			} 
		} 
		else {
			
			LogWriter.printLog(Log.INFO, "hcl", "222");
			// An empty "result" together with error 1 is the only signal receivers get that the
			// reply was missing or of another type.
			intent = new Intent("show_vcode_result");
			intent.setPackage(owner.context.getPackageName());
			intent.putExtra("result", "");
			intent.putExtra("error", 1);
			intent.putExtra("comefrom",owner.tempValue);
			owner.context.sendBroadcast(intent);

			
		}
	}
}
