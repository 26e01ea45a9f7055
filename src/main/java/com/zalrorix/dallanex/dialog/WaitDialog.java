/*
 * Dialog in the CustomDialog style that shows wait_dialog_layout under the progress dialog title
 * string.
 */
package com.zalrorix.dallanex.dialog;

import android.app.Dialog;
import android.content.Context;

import com.zalrorix.dallanex.R;

public final class WaitDialog extends Dialog {

	public WaitDialog(Context context) {
		super(context, R.style.CustomDialog);
		setContentView(R.layout.wait_dialog_layout);
		setTitle(R.string.progress_dialog_title);
	}
}
