package com.zalrorix.dallanex.dialog;

import android.app.Dialog;
import android.content.Context;

import com.zalrorix.dallanex.R;

/** Asks before an SMS scan, with a check box and ok / cancel buttons. */
public class CheckConfirmDialog extends Dialog {

	public CheckConfirmDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.update_sms_dialoglayout);
	}
}
