/*
 * Handler that applies results to the credit-card view. Message 1 carries a chosen BankInfo,
 * message 2 signals an input change, and any other code is ignored.
 */
package com.dallanex.creditpayment;

import android.os.Handler;
import android.os.Message;

/**
 * 回调处理器
 * 
 */
class CallbackHandler extends Handler {
	// 所在的宿主对象
	final CreditCardView host;

	CallbackHandler(CreditCardView host) {
		this.host = host;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 选中银行回调返回值进行处理
			host.selectedBank = (BankInfo) msg.obj;
			// The incoming BankInfo is only used for its logo name. When the host recognises that
			// name, its own matching entry replaces the incoming one. Otherwise the selection is
			// cleared, the placeholder is shown, and bankId still holds the rejected name.
			if (host.selectedBank != null) {
				host.bankId = host.selectedBank.getLogoName();
				// 判断当前银行是否为可以用的银行
				if (host.hasBank(host.selectedBank.getLogoName())) {
					// 选中银行
					host.selectedBank = host.findBank(host.selectedBank
							.getLogoName());
					// 显示银行
					host.showBank(host.selectedBank);
					// bankVerified is set here only for a recognised bank.
					host.bankVerified = true;
				} else {
					// 选中银行无效
					host.selectedBank = null;
					host.showBankPlaceholder();
				}
			} else {
				// A null bank clears bankId as well as the selection.
				host.bankId = "";
				host.showBankPlaceholder();
			}
			break;
		case 2:
			// 输入框回调处理
			if (host.isFormComplete()) {
				host.enableNextButton();
			} else {
				host.disableNextButton();
			}
			break;
		}
	}
}
