package com.zalrorix.dallanex.ui.setting;

/** Reply of the update started again from the bank-info notification. */
final class BankInfoRetryListener extends BankInfoListener {
	BankInfoRetryListener(SettingActivity activity) {
		super(activity);
	}
}
