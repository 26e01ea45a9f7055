package com.zalrorix.dallanex.account;

import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import org.zalrorix.framework.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class GetSmsCodeClickListener extends BindMobileNumberCollector {
	final BindMobileNumberActivity activity2;

	GetSmsCodeClickListener(BindMobileNumberActivity activity2) {
		super(activity2);
		this.activity2 = activity2;
	}

	@Override
	public final void onViewClicked(View view) {
		if (activity2.requestHelper.isNetworkAvailable(activity2, true)) {
			if (StringUtil.isNotEmpty(activity2.mobileEdit.getText().toString().trim())) {
				String forRegex = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
				Pattern p = Pattern
						.compile(forRegex);
				Matcher m = p.matcher(activity2.mobileEdit.getText().toString().trim());
				boolean returnVal = m.matches();
				if (!returnVal) {
					Toast.makeText(activity2,
							"手机号码格式不正确，请重新输入",
							Toast.LENGTH_SHORT).show();
				} else {
					activity2.bindButton.setEnabled(false);
					activity2.bindButton.setBackgroundResource(R.drawable.bind_button_disabled_bg);
					activity2.progressBar.setVisibility(View.VISIBLE);
					UserInfo2 user = new UserInfo2();
					user.setId(activity2.userId);
					user.setMobile(activity2.mobileEdit.getText()
							.toString().trim());
					activity2.accountManager.requestWithAccount(activity2, user,
							"getvode", activity2.callback);
				}
			} else {
				Toast.makeText(activity2, "请先输入手机号",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public final String getElementName(View id) {
		return DataCollectActionData.NAME_GETSMSCODE;
	}
}
