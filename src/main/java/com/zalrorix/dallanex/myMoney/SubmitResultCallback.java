/*
 * Shows toasts for the text reply to a network request made from AccountDetailActivity. "yes"
 * shows the success message. A null or empty text shows the has-submitted and network-error
 * messages. Any other text shows a generic failure. A null result, or one that is not a
 * TextResult, returns without showing anything.
 */
package com.zalrorix.dallanex.myMoney;

import android.widget.Toast;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.entity.TextResult;

import org.zalrorix.framework.result.ResultBase;

final class SubmitResultCallback implements org.zalrorix.framework.net.ResultCallback {
	final AccountDetailActivity activity;

	SubmitResultCallback(AccountDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(ResultBase result) {
		if (result == null || !(result instanceof TextResult)) {
			return;
		}
		String text = ((TextResult) result).getText();
		if (text == null || text.equals("")) {
			Toast.makeText(activity,
					activity.getString(R.string.submit_failed_has_submit), Toast.LENGTH_SHORT)
					.show();
			Toast.makeText(activity,
					activity.getString(R.string.submit_network_error), Toast.LENGTH_SHORT)
					.show();
		} else if (text.equals("yes")) {
			Toast.makeText(activity,
					activity.getString(R.string.submit_successful), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, activity.getString(R.string.submit_failed),
					Toast.LENGTH_SHORT).show();
		}
	}
}
