package com.zalrorix.dallanex;

import com.zalrorix.dallanex.ui.surroundpromote.b.PromoteCallback;

/** The no-network notice was closed: no activation can run now. */
final class ActivationCallback implements PromoteCallback {
	final YxbActivity activity;

	ActivationCallback(YxbActivity activity) {
		this.activity = activity;
	}

	public final void execute() {
		AppState.activating = false;
	}
}
