package com.zalrorix.dallanex;

/** YxbTabActivity's daily re-verification, the same as YxbActivity's (UpdateListener). */
final class ActivationListenerImpl extends UpdateListener {

	ActivationListenerImpl(YxbTabActivity activity) {
		super(activity);
	}
}
