/*
 * Handles the get-code button. After a network check, it validates the trimmed mobile number. It
 * then disables the button, shows progress and asks the account manager for a verification code
 * tagged "getvode". The reply goes to the activity's callback, BindMobileCallback.
 */
package com.zalrorix.dallanex.account;

import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import org.zalrorix.framework.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class GetSmsCodeClickListener extends BindMobileNumberCollector {
	GetSmsCodeClickListener(BindMobileNumberActivity activity) {
		super(activity);
	}

	@Override
	public final void onViewClicked(View view) {
		if (activity.requestHelper.isNetworkAvailable(activity, true)) {
			if (StringUtil.isNotEmpty(activity.mobileEdit.getText().toString().trim())) {
				// Accepts exactly 11 digits starting with 13x, 18x, or 15x where x is not 4. For
				// example, 13812345678 passes and 15412345678 fails.
				String forRegex = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
				Pattern p = Pattern
						.compile(forRegex);
				Matcher m = p.matcher(activity.mobileEdit.getText().toString().trim());
				boolean returnVal = m.matches();
				if (!returnVal) {
					Toast.makeText(activity,
							"手机号码格式不正确，请重新输入",
							Toast.LENGTH_SHORT).show();
				} else {
					// The button is disabled before the request is sent, so repeated taps cannot
					// send more; the callback enables it again on failure.
					activity.bindButton.setEnabled(false);
					activity.bindButton.setBackgroundResource(R.drawable.bind_button_disabled_bg);
					activity.progressBar.setVisibility(View.VISIBLE);
					UserInfo user = new UserInfo();
					user.setId(activity.userId);
					user.setMobile(activity.mobileEdit.getText()
							.toString().trim());
					// "getvode" is the tag BindMobileCallback checks to tell this reply from a
					// match reply.
					activity.accountManager.requestVerifyCode(activity, user,
							"getvode", activity.callback);
				}
			} else {
				Toast.makeText(activity, "请先输入手机号",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public final String getElementName(View id) {
		return DataCollectActionData.NAME_GETSMSCODE;
	}
}
