package com.zalrorix.dallanex;

import android.content.Intent;

import com.zalrorix.dallanex.bank2.UserIdentity;
import com.zalrorix.dallanex.entity.BankListEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Answer to the online-settings request: a list with status "0" is stored in AppConfig, then the
 * bank data and app version are checked.
 */
final class UpdateListenerImpl implements ResultCallback {
	final YxbTabActivity activity;

	UpdateListenerImpl(YxbTabActivity activity) {
		this.activity = activity;
	}

	public final void onResult(ResultBase result) {
		if (!(result instanceof BankListEntity) || !"0".equals(((BankListEntity) result).getName())) {
			return;
		}
		ArrayList<UserIdentity> items = ((BankListEntity) result).getItems();
		LinkedList<UserIdentity> list = new LinkedList<UserIdentity>();
		for (UserIdentity item : items) {
			if (item.getUserId() != null && item.getUserId().length() > 0) {
				list.add(item);
			}
		}
		if (list.size() > 0) {
			new AppConfig(activity).saveConfigs(list);
			activity.sendBroadcast(new Intent("update_online_data_success"));
		}
		activity.updateBankData();
	}
}
