/*
 * Dialog button handler that reports result "1002", "支付失败" through finishWithResult and then
 * finishes the activity, whichever button was pressed.
 */
package com.dallanex.creditpayment;

import android.content.DialogInterface;

class FailExitClickListener implements DialogInterface.OnClickListener {
	final DallanexActivity activity;
	
	FailExitClickListener(DallanexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finishWithResult("1002", "支付失败");
		activity.finish(); //返回数据给调用者
	}


}
