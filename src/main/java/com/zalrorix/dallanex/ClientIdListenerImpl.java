package com.zalrorix.dallanex;

import com.zalrorix.dallanex.entity.RemarkEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/**
 * Answer to an activation status poll: name is the status, remark the mobile number. "0" is
 * activated; "2" (waiting) polls again after 5 s, three times at most, then ends with state 6;
 * anything else ends the activation with state 0.
 */
final class ClientIdListenerImpl implements ResultCallback {
	final YxbTabActivity activity;

	ClientIdListenerImpl(YxbTabActivity activity) {
		this.activity = activity;
	}

	public final void onResult(ResultBase result) {
		String status = result instanceof RemarkEntity ? ((RemarkEntity) result).getName() : null;
		if ("0".equals(status)) {
			PreferencesManager.putInt("activationstate", 5);
			PreferencesManager.putString("mobile_number", ((RemarkEntity) result).getRemark());
			AppState.activationPending = false;
			activity.retryCount = 0;
		} else if ("2".equals(status) && activity.retryCount < 3) {
			PreferencesManager.putInt("activationstate", 8);
			activity.retryCount++;
			activity.handler.sendEmptyMessageDelayed(1, 5000L);
		} else {
			activity.retryCount = 0;
			boolean waited = "2".equals(status);
			YxbTabActivity.removeActivationDialog();
			if (waited) {
				PreferencesManager.putInt("activationstate", 6);
			}
		}
	}
}
