/*
 * Dialog key listener that ends the activity with result "1002", "支付失败" on every event of any key,
 * down and up alike, and consumes it by returning true.
 */
package com.dallanex.creditpayment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ExitOnKeyListener implements DialogInterface.OnKeyListener {
	final DallanexActivity activity;
	
	ExitOnKeyListener(DallanexActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		activity.finishWithResult("1002", "支付失败");
		activity.finish(); //返回数据给调用者
		return true;
	}

}
