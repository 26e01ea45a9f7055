package com.zalrorix.dallanex;

import com.zalrorix.dallanex.entity.MemoEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/**
 * Answer to an activation request: remark is the status, name the number the registration SMS goes
 * to, memo the mobile number. "0"/"1" send the SMS, "2" polls the status, "3" is activated; any
 * other answer ends the activation with state 0.
 */
class ConfirmListenerImpl implements ResultCallback {
	final YxbTabActivity activity;

	ConfirmListenerImpl(YxbTabActivity activity) {
		this.activity = activity;
	}

	public final void onResult(ResultBase result) {
		if (!(result instanceof MemoEntity)) {
			YxbTabActivity.removeActivationDialog();
			return;
		}
		MemoEntity entity = (MemoEntity) result;
		String status = entity.getRemark() == null ? "" : entity.getRemark();
		String number = entity.getName() == null ? "" : entity.getName();
		if ((status.equals("0") || status.equals("1")) && number.length() > 0) {
			activity.dialogTitle = number;
			PreferencesManager.putInt("activationstate", 1);
			if (activity.sendActivationSms()) {
				activity.handler.sendEmptyMessageDelayed(1, 5000L);
			}
		} else if (status.equals("2")) {
			PreferencesManager.putInt("activationstate", 3);
			activity.sendActivation();
		} else if (status.equals("3")) {
			PreferencesManager.putInt("activationstate", 5);
			if (entity.getMemo() != null && entity.getMemo().length() > 0) {
				PreferencesManager.putString("mobile_number", entity.getMemo());
			}
			AppState.activationPending = false;
		} else {
			YxbTabActivity.removeActivationDialog();
		}
	}
}
