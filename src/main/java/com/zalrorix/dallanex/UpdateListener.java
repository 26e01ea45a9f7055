package com.zalrorix.dallanex;

import android.app.Activity;

import com.zalrorix.dallanex.entity.RemarkEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/**
 * The daily re-verification of YxbActivity (and, as ActivationListenerImpl, of YxbTabActivity):
 * status "0" keeps the install activated, any other status ends it (state 0); a failed request
 * changes nothing.
 */
class UpdateListener implements ResultCallback {

	UpdateListener(Activity activity) {
	}

	public final void onResult(ResultBase result) {
		if (result instanceof RemarkEntity && "0".equals(((RemarkEntity) result).getName())) {
			PreferencesManager.putInt("activationstate", 5);
		} else if (result instanceof RemarkEntity) {
			PreferencesManager.putInt("activationstate", 0);
		}
	}
}
