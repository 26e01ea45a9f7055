/*
 * Records the outcome of a server request that upgrades an account's binding. On status "0", read
 * from the NameValueEntity's value field, it sets the "upgrade_bind_accound_system" flag in
 * PreferencesManager and logs success. "-1" and "-2" are only logged, while other codes and
 * unusable replies do nothing. Nothing is reported to owner.callback.
 */
package com.zalrorix.dallanex.account;

import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.entity.NameValueEntity;
import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

final class UpgradeBindCallback implements ResultCallback {

	final AccountManager owner;

	UpgradeBindCallback(AccountManager accountManager) {
		owner = accountManager;
	}

	@Override
	public final void onResult(ResultBase result) {
		if (result != null && result instanceof NameValueEntity) {
			String status;
			
			NameValueEntity nameValueEntity = (NameValueEntity) result;
			if (nameValueEntity != null) {
				// Must be non-null, because equals is called on it.
				status = nameValueEntity.getValue();
				if (status.equals("0")) { // 成功
					
					// The flag is set only on "0", so after any other result it keeps its earlier
					// value.
					PreferencesManager.putBoolean("upgrade_bind_accound_system",
							true);
					LogWriter.printLog(Log.ERROR, "UserInfoTask",
							"--- 3.x升级到4.x账户系统升级绑定关系成功 ---");
				} else if (status.equals("-1")) {
					LogWriter.printLog(Log.ERROR, "UserInfoTask", "--- 无此账户 ---");
				} else if (status.equals("-2")) {
					LogWriter.printLog(Log.ERROR, "UserInfoTask", "--- 账号id为空 ---");
				}
			}
		}
	}
}
