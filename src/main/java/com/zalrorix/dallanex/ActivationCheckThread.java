package com.zalrorix.dallanex;

/**
 * Checks at start whether this install is activated; if not, asks the home screen (its handler,
 * message 2) to send the activation request. Nothing here marks an install activated: only the
 * server's answer does.
 */
final class ActivationCheckThread extends Thread {
	final YxbTabActivity activity;

	ActivationCheckThread(YxbTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (PreferencesManager.getInt("activationstate") != 5 && YxbTabActivity.activationEnabled) {
			AppState.activationPending = true;
			activity.handler.sendEmptyMessage(2);
		}
	}
}
