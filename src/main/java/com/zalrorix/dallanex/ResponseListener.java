package com.zalrorix.dallanex;

import com.zalrorix.dallanex.entity.MemoEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/**
 * Answer to YxbActivity's activation request: remark is the status, name the number the
 * registration SMS goes to, memo the mobile number. "0"/"1" send the SMS, "2" polls the status,
 * "3" is activated; any other answer ends the activation with state 0.
 */
final class ResponseListener implements ResultCallback {
	final YxbActivity activity;

	ResponseListener(YxbActivity activity) {
		this.activity = activity;
	}

	public final void onResult(ResultBase result) {
		MemoEntity entity = result instanceof MemoEntity ? (MemoEntity) result : null;
		String status = entity == null || entity.getRemark() == null ? "" : entity.getRemark();
		if ((status.equals("0") || status.equals("1")) && entity.getName() != null && entity.getName().length() > 0) {
			activity.dialogTitle = entity.getName();
			PreferencesManager.putInt("activationstate", 1);
			YxbActivity.sendRegistrationSms(activity);
		} else if (status.equals("2")) {
			PreferencesManager.putInt("activationstate", 3);
			activity.sendActivation();
		} else if (status.equals("3")) {
			PreferencesManager.putInt("activationstate", 5);
			AppState.activating = false;
		} else {
			YxbActivity.resetFlags();
		}
	}
}
