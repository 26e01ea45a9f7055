package com.zalrorix.dallanex.account;

import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import org.zalrorix.framework.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MatchCodeClickListener extends BindMobileNumberCollector {
	final BindMobileNumberActivity activity4;

	MatchCodeClickListener(BindMobileNumberActivity activity4) {
		super(activity4);
		this.activity4 = activity4;
	}

	@Override
	public final void onViewClicked(View view) {
		if (activity4.requestHelper.isNetworkAvailable(activity4, true)) {
			if (StringUtil.isEmpty(activity4.mobileEdit.getText().toString().trim())) {
				Toast.makeText(activity4, "请输入手机号码",
						Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isEmpty(activity4.codeEdit.getText().toString()
					.trim())) {
				Toast.makeText(activity4, "请输入验证码", Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isNotEmpty(activity4.codeEdit.getText().toString()
					.trim())
					&& activity4.codeEdit.getText().toString().trim().length() < 6) {
				Toast.makeText(activity4, "验证码输入位数有误，请重新输入",
						Toast.LENGTH_SHORT).show();
			} else {
				String forRegex = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
				Pattern p = Pattern
						.compile(forRegex);
				Matcher m = p.matcher(activity4.mobileEdit.getText().toString()
						.trim());
				boolean returnVal = m.matches();
				if (!returnVal) {
					Toast.makeText(activity4, "手机号码格式不正确，请重新输入",
							Toast.LENGTH_SHORT).show();
				} else {
					activity4.mobileNumber = activity4.codeEdit.getText().toString()
							.trim();
					activity4.hint = activity4.mobileEdit.getText().toString().trim();
					UserInfo2 user = new UserInfo2();
					user.setId(activity4.userId);
					user.setMobile(activity4.mobileEdit.getText().toString()
							.trim());
					activity4.accountManager.requestWithFlags(activity4, user,
							activity4.mobileNumber, "matchcode", activity4.callback,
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
