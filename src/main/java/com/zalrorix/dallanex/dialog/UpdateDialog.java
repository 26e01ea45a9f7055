package com.zalrorix.dallanex.dialog;

import android.app.Dialog;
import android.content.Context;

import com.zalrorix.dallanex.R;

/** The new-version notice with its update text and later / now / update-now buttons. */
public class UpdateDialog extends Dialog {

	public UpdateDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.updatelayout);
	}
}
