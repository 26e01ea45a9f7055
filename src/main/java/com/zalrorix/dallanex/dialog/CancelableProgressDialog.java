/*
 * Progress dialog in the CustomProgressDialog style. Both constructors inflate
 * progress_dialog_layout, so later findViewById calls can reach its message view and cancel
 * button. setButtonListener makes that button visible and attaches the given listener.
 */
package com.zalrorix.dallanex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

final class CancelableProgressDialog extends Dialog {
	final CancelableDialog owner;

	public CancelableProgressDialog(CancelableDialog dialog, Context context) {
		super(context, R.style.CustomProgressDialog);
		owner = dialog;
		setContentView(R.layout.progress_dialog_layout);
	}

	public CancelableProgressDialog(CancelableDialog dialog, Context context, String message) {
		super(context, R.style.CustomProgressDialog);
		owner = dialog;
		setContentView(R.layout.progress_dialog_layout);
		// The message view can be looked up only after the setContentView call above.
		TextView tv = (TextView) findViewById(R.id.progressdialog_tv_id);
		tv.setText(message);
	}

	public final void setButtonListener(View.OnClickListener listener) {
		Button btn = (Button) findViewById(R.id.cancel_btn_id);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(listener);
	}

	public final void setMessage(String message) {
		TextView tv = (TextView) findViewById(R.id.progressdialog_tv_id);
		tv.setText(message);
	}
}
