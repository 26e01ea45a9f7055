package com.zalrorix.dallanex.ui.message;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalrorix.dallanex.dialog.CustomDialog;

/**
 * Reply dialog cancel button. The keyboard is hidden before dismissing, while the input's window
 * token still belongs to a shown dialog.
 */
final class CancelInputClickListener implements View.OnClickListener {
	final ViewMessageActivity activity;
	final EditText input;
	final CustomDialog dialog;
	
	CancelInputClickListener(ViewMessageActivity activity, EditText input, CustomDialog dialog) {
		this.activity = activity;
		this.input = input;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		InputMethodManager smsInput = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		smsInput.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
		this.dialog.dismiss();
	}
}
