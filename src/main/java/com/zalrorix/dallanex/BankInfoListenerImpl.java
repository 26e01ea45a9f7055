package com.zalrorix.dallanex;

/** Answer to the activation request sent when the client id changed; handled as any activation answer. */
final class BankInfoListenerImpl extends ConfirmListenerImpl {
	BankInfoListenerImpl(YxbTabActivity activity) {
		super(activity);
	}
}
