package com.zalrorix.dallanex.receiver;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.entity.RemarkEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/**
 * Reply to the activation request sent once the activation SMS went out, applied as protocolActivity
 * applies its own: name is the status, remark the mobile number. "2" (waiting) asks again after 5 s,
 * three times at most, then ends with state 6.
 */
final class ActivationReplyListener implements ResultCallback, Runnable {
	static int retryCount = 0;
	final NewMessageReceiver receiver;

	ActivationReplyListener(NewMessageReceiver receiver) {
		this.receiver = receiver;
	}

	public final void onResult(ResultBase result) {
		if (!(result instanceof RemarkEntity)) {
			return;
		}
		RemarkEntity entity = (RemarkEntity) result;
		String status = entity.getName();
		// 最多重试3次，每次间隔5秒
		if (status.equals("2") && retryCount < 3) {
			PreferencesManager.putInt("activationstate", 8);
			retryCount++;
			new Handler(Looper.getMainLooper()).postDelayed(this, 5000L);
			return;
		}
		retryCount = 0;
		if (status.equals("0") || status.equals("3")) {
			PreferencesManager.putInt("activationstate", 5);
			PreferencesManager.putString("mobile_number", entity.getRemark());
		} else if (status.equals("1")) {
			PreferencesManager.putInt("activationstate", 7);
		} else if (status.equals("2")) {
			PreferencesManager.putInt("activationstate", 6);
		} else {
			PreferencesManager.putInt("activationstate", 0);
		}
		PreferencesManager.resetVersionKey("helpChangeVer");
		AppState.isMessageOpen = false;
	}

	/** Asks again, as the activation SMS's sent report does. */
	public final void run() {
		receiver.context.sendBroadcast(new Intent("send").putExtra("cs", true).setPackage(receiver.context.getPackageName()));
	}
}
