package com.zalrorix.dallanex.dialog;

import android.app.Dialog;
import android.content.Context;

import com.zalrorix.dallanex.R;

/** Progress of an SMS scan: the count scanned so far in smscount. */
public class SmsScanDialog extends Dialog {

	public SmsScanDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.update_process_dialog);
	}
}
