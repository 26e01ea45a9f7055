/*
 * Dialog in the CustomDialog style that shows loading_dialog_layout under the progress dialog
 * title string.
 */
package com.zalrorix.dallanex.dialog;

import android.app.Dialog;
import android.content.Context;

import com.zalrorix.dallanex.R;

public final class LoadingDialog extends Dialog {
	public LoadingDialog(Context context) {
		super(context, R.style.CustomDialog);
		setContentView(R.layout.loading_dialog_layout);
		setTitle(R.string.progress_dialog_title);	
	}
}
