package com.zalrorix.dallanex;

import com.zalrorix.dallanex.entity.RemarkEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/**
 * Answer to YxbActivity's activation status poll: name is the status, remark the mobile number.
 * "0" is activated; "2" (waiting) polls again after 5 s, three times at most; anything else ends
 * the activation with state 0.
 */
final class ActivationListener implements ResultCallback {
	final YxbActivity activity;

	ActivationListener(YxbActivity activity) {
		this.activity = activity;
	}

	public final void onResult(ResultBase result) {
		String status = result instanceof RemarkEntity ? ((RemarkEntity) result).getName() : null;
		if ("0".equals(status)) {
			PreferencesManager.putInt("activationstate", 5);
			PreferencesManager.putString("mobile_number", ((RemarkEntity) result).getRemark());
			AppState.activating = false;
			YxbActivity.resetRetryCount(activity);
		} else if ("2".equals(status) && activity.retryCount < 3) {
			PreferencesManager.putInt("activationstate", 8);
			activity.retryCount++;
			activity.uiHandler.postDelayed(new Runnable() {
				public void run() {
					activity.sendActivation();
				}
			}, 5000L);
		} else {
			YxbActivity.resetRetryCount(activity);
			YxbActivity.resetFlags();
		}
	}
}
