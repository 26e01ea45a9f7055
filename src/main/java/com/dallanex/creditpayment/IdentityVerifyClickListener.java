/*
 * Handles the identity-check button. It hides the keyboard, and nothing is sent unless the host's
 * validation passes. It then reads the card number, name and ID number with spaces removed, shows
 * a progress dialog, and posts request 500008 with request code 12 and identityType "1". The reply
 * goes to TextResponseHandler for the host.
 */
package com.dallanex.creditpayment;

import android.view.View;

/**
 * 身份验证按钮监听器
 * 
 */
class IdentityVerifyClickListener implements View.OnClickListener {
	// 所在的宿主类
	final CreditCardView host;

	IdentityVerifyClickListener(CreditCardView host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		// 隐藏键盘
		AppUtils.hideKeyboard(host.activity);
		// 判断输入是否可以进行下一步操作
		if (host.validateInput()) {
			String cardId = host.cardNumberEdit.getText().toString().trim()
					.replaceAll(" ", "");
			String realName = host.nameEdit.getText().toString().trim()
					.replaceAll(" ", "");
			// A lowercase x is uppercased, so "…123x" and "…123X" are sent the same way.
			String identityCode = host.idNumberEdit.getText().toString().trim()
					.replaceAll(" ", "").replaceAll("x", "X");
			host.loadingHelper.showDialog("正在进行身份校验，请稍后...");
			NetworkClient client = NetworkClient.getInstance(host.activity);
			RequestParams params = new RequestParams("500008",
					12, new String[][]{
							{ "cardId", cardId }, { "realName", realName },
							{ "identityType", "1" },
							{ "identityCode", identityCode } });
			client.postRequest(host.activity, "https://m.paygate.example:8080/wirelessbusi/commenurl", params,
					new TextResponseHandler(host));
		}
	}
}
