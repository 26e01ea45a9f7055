/*
 * Dialog in the BlueBg style that shows base_dialog and keeps the passed context in a
 * package-visible field.
 */
package com.zalrorix.dallanex.dialog;

import android.app.Dialog;
import android.content.Context;

import com.zalrorix.dallanex.R;

public final class BaseDialog extends Dialog {
	
	Context context = null;

	public BaseDialog(Context context) {
		super(context, R.style.BlueBg);
		this.context = context;
		setContentView(R.layout.base_dialog);
	}
}
