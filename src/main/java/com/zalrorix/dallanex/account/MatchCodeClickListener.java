/*
 * Handles the bind button. After a network check, it needs a mobile number and a code of at least
 * six characters, then validates the number. It stores both values on the activity and sends an
 * update tagged "matchcode". On success, BindMobileCallback or BindMobileResultReceiver returns
 * the values and closes the screen.
 */
package com.zalrorix.dallanex.account;

import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import org.zalrorix.framework.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MatchCodeClickListener extends BindMobileNumberCollector {
	MatchCodeClickListener(BindMobileNumberActivity activity) {
		super(activity);
	}

	@Override
	public final void onViewClicked(View view) {
		if (activity.requestHelper.isNetworkAvailable(activity, true)) {
			if (StringUtil.isEmpty(activity.mobileEdit.getText().toString().trim())) {
				Toast.makeText(activity, "请输入手机号码",
						Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isEmpty(activity.codeEdit.getText().toString()
					.trim())) {
				Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isNotEmpty(activity.codeEdit.getText().toString()
					.trim())
					&& activity.codeEdit.getText().toString().trim().length() < 6) {
				// Codes shorter than six characters, such as "12345", stop here; six or more
				// characters are passed on.
				Toast.makeText(activity, "验证码输入位数有误，请重新输入",
						Toast.LENGTH_SHORT).show();
			} else {
				// Uses the same pattern as the get-code button, so a number that received a code
				// also passes here.
				String forRegex = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
				Pattern p = Pattern
						.compile(forRegex);
				Matcher m = p.matcher(activity.mobileEdit.getText().toString()
						.trim());
				boolean returnVal = m.matches();
				if (!returnVal) {
					Toast.makeText(activity, "手机号码格式不正确，请重新输入",
							Toast.LENGTH_SHORT).show();
				} else {
					// mobileNumber takes the code and hint takes the mobile number; both result
					// paths read them back into the "sms_auth_number" and "mobile_number" extras.
					activity.mobileNumber = activity.codeEdit.getText().toString()
							.trim();
					activity.hint = activity.mobileEdit.getText().toString().trim();
					UserInfo user = new UserInfo();
					user.setId(activity.userId);
					user.setMobile(activity.mobileEdit.getText().toString()
							.trim());
					// The code goes as its own argument next to a user that carries only the id
					// and the mobile number.
					activity.accountManager.updateUserInfo(activity, user,
							activity.mobileNumber, "matchcode", activity.callback,
							true, true);
				} 
			}
		}
	}

	@Override
	public final String getElementName(View id) {
		return DataCollectActionData.NAME_MATCH_MOBILE;
	}
}
