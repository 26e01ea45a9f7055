/*
 * Click handler that checks the phone number in the owner's form. When it is valid, it shows a
 * loading dialog and posts a request for an SMS verification code, with the reply going to a
 * TextResponseHandler built on the owner.
 */
package com.dallanex.creditpayment;

import android.text.TextUtils;
import android.view.View;

class SendCodeClickListener implements View.OnClickListener {
	final DebitCardRepayView owner;

	SendCodeClickListener(DebitCardRepayView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Rebuilds the code input's params from its current pixel width through createWidthParams.
		owner.smsCodeInput.setLayoutParams(owner.createWidthParams(owner.smsCodeInput.getWidth()));

		// Spaces are removed before the length and format checks.
		String phone = owner.phoneInput.getText().toString().replaceAll(" ", "");
		if (!TextUtils.isEmpty(phone) && phone.length() >= 11 && AppUtils.isPhoneNumber(phone)) {
			owner.loadingDialog.showDialog("正在请求下发短信验证码...");
			RequestParams params = new RequestParams(
					"500005", 9,
				new String[][] {
					{"mobileId", phone}
				});
			NetworkClient.getInstance(owner.activity).postRequest(
					owner.activity, "https://m.pay-gateway.example:8080/wirelessbusi/commenurl", params, new TextResponseHandler(owner));
		} else {
			AppUtils.showAlert(owner.activity, "错误", "请输入11位手机号码");
		}
	}
}
