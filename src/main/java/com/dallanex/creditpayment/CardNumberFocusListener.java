/*
 * Reacts when the card number field loses focus and the host reports a valid number length. With
 * no bank chosen yet, the number is stripped of spaces, RSA-encrypted with an embedded public key,
 * and posted as request 100009 with request code 3; the reply goes to TextResponseHandler for the
 * host. With a bank already chosen, it only marks the bank verified. Gaining focus, or an invalid
 * length, does nothing.
 */
package com.dallanex.creditpayment;

import android.view.View;

/**
 * 卡号输入框焦点改变监听
 * 
 */
class CardNumberFocusListener implements View.OnFocusChangeListener {
	// 所在的宿主类
	final CreditCardView host;

	CardNumberFocusListener(CreditCardView host) {
		this.host = host;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			if(host.selectedBank == null && host.isCardNumberLengthValid()){
				String cardId = host.cardNumberEdit.getText().toString()
						.replaceAll(" ", "");
				String motifyId = RsaUtil.encrypt(cardId, "30819F300D06092A864886F70D010101050003818D003081890281810092E0B4EE85A1EC525857EEDA96AB0070B1EFE456E85C560744883105C8303B9128FB114ADC63A3DE2C0D459582101AC9AAF1952E52B0D84DDA0841D020378EE519A290CE5EF6B566B6596B020823A3BEBDC60392EB3E4E79BFEB276634528331DBA18244DBF57EC4CF6C790FC6D1CDA8CCF9DB983D2FE642EF5EB38F8A258C890203010001");
				// A null encryption result is sent as an empty string; the request is still made.
				motifyId = motifyId == null ? "" : motifyId;
				NetworkClient client = NetworkClient.getInstance(host.activity);
				RequestParams params = new RequestParams("100009",
						3, new String[][] {
								{ "secretCardId", motifyId } });
				client.postRequest(host.activity, "https://m.paygate.example:8080/wirelessbusi/commenurl", params,
						new TextResponseHandler(host));
			}else if(host.selectedBank != null && host.isCardNumberLengthValid()){
				host.bankVerified = true;
			}
		}
	}
}
