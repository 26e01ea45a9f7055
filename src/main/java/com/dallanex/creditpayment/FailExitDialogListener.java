/*
 * For any dialog button clicked, sends result code "1002" with message "支付失败" through
 * finishWithResult, then finishes the activity.
 */
package com.dallanex.creditpayment;

import android.content.DialogInterface;

class FailExitDialogListener implements DialogInterface.OnClickListener {
	final DallanexActivity activity;
	
	FailExitDialogListener(DallanexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finishWithResult("1002", "支付失败");
		activity.finish(); //返回数据给调用者
	}

}
