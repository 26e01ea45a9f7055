package com.dallanex.creditpayment;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener{

	final CreditCardView host;
	CancelClickListener2(CreditCardView host){
		this.host = host;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		host.dismissAndFail(dialog);
	}

}
