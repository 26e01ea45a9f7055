package com.dallanex.creditpayment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FailExitKeyListener implements DialogInterface.OnKeyListener {
	final DallanexActivity activity;
	
	FailExitKeyListener(DallanexActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// This runs for both the down and up events. Returning false leaves the key to the dialog.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			activity.finishWithResult("1002", "支付失败");
			activity.finish(); //返回数据给调用者
		}
		return false;
	}


}
