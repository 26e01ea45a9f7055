/*
 * Dialog in the CustomProgressDialog style that shows progressdialog_layout and sets the progress
 * dialog title string.
 */
package com.zalrorix.dallanex.dialog;

import android.app.Dialog;
import android.content.Context;

import com.zalrorix.dallanex.R;

public final class TitledDialog extends Dialog {

	public TitledDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		this.setContentView(R.layout.progressdialog_layout);
		this.setTitle(R.string.progress_dialog_title);
	}
}
