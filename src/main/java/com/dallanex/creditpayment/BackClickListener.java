/*
 * Click listener that returns the credit-card view to its bank list, using the list from the
 * activity's stored bank-list response.
 */
package com.dallanex.creditpayment;

import android.view.View;

/**
 * 绑定返回键监听器
 * 
 */
class BackClickListener implements View.OnClickListener {
	// 所在的宿主类
	final CreditCardView host;
	
	BackClickListener(CreditCardView host){
		this.host = host;
	}
	
	@Override
	public void onClick(View v) {
		host.showBankList(host.activity.response.getBankList());
	}
}
