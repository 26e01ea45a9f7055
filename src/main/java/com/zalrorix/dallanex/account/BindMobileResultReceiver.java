/*
 * Receives verification-code results as broadcasts for the bind-mobile screen. Only intents whose
 * comefrom extra is "bindact" are handled. The action chooses between a code-request result and a
 * code-match result. Success means error 0 together with result "0".
 */
package com.zalrorix.dallanex.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.R;

final class BindMobileResultReceiver extends BroadcastReceiver {
	final BindMobileNumberActivity activity;

	BindMobileResultReceiver(BindMobileNumberActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The intent must carry extras with a comefrom value; intents meant for other screens are
		// skipped.
		if (intent.getExtras().getString("comefrom").equals("bindact")) {
			// 获取验证码广播操作
			if (intent.getAction().equals("show_vcode_result")) {
				// error defaults to 1, so a missing extra counts as failure.
				int error = intent.getExtras().getInt("error", 1);
				String result = intent.getExtras().getString("result");
				activity.progressBar.setVisibility(View.GONE);
				// Both checks must hold, for example error 0 with result "0"; error 0 with result
				// "1" takes the failure branch.
				if (error == 0 && result.equals("0")) {
					activity.bindButton.setEnabled(false);
					activity.bindButton.setBackgroundResource(R.drawable.bind_button_disabled_bg);
					activity.bindButton.setText("60s后重新获取");
					BindMobileNumberActivity.startCountdown(activity);
					BindMobileNumberActivity.startCountdown(activity);
				} else {
					activity.bindButton.setEnabled(true);
					activity.bindButton.setBackgroundResource(R.drawable.bind_mobile_register_button_bg);
					activity.bindButton
							.setText("获取验证码");
					Toast.makeText(activity, "获取验证码失败，请重试", Toast.LENGTH_SHORT)
							.show();
				}
			} else if (intent.getAction().equals("show_macth_result")) { // 验证码匹配广播操作
				int error = intent.getExtras().getInt("error", 1);
				String result = intent.getExtras().getString("result");
				// A failed match is not handled here, so the screen stays as it is.
				if (error == 0 && result.equals("0")) {
					Intent intentClose = new Intent();
					intentClose.putExtra("mobile_number", activity.hint);
					intentClose.putExtra("sms_auth_number",
							activity.mobileNumber);
					// Uses the same result code and extras as BindMobileCallback, so the caller
					// sees one format from either path.
					activity.setResult(1076, intentClose);
					activity.finish();
				}
			}
		}
	}
}
