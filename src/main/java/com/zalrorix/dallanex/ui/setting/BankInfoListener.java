package com.zalrorix.dallanex.ui.setting;

import android.widget.Toast;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.entity.PayEntity;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;

/** Reply of the bank-info update: tells whether the card and bank data were updated. */
class BankInfoListener implements ResultCallback {
	final SettingActivity activity;

	BankInfoListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ResultBase result) {
		Toast.makeText(activity, result instanceof PayEntity ? R.string.updatesuccess : R.string.updatefail,
				Toast.LENGTH_SHORT).show();
	}
}
