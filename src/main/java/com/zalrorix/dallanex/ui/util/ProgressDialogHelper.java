package com.zalrorix.dallanex.ui.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.dallanex.dialog.CustomDialog;

public final class ProgressDialogHelper {

	/**
	 * Only one dialog is tracked. Calling showDialog again replaces the reference without
	 * dismissing the earlier dialog.
	 */
	static CustomDialog progressDialog = null;

	/**
	 * Does nothing when no dialog is shown, and clears the reference after dismissing.
	 */
	public static void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public static void showDialog(Context context) {
		progressDialog = new CustomDialog(context, 2130903335);
		ImageView imageView = (ImageView) progressDialog.findViewById(2131167040);
		TextView tips = (TextView) progressDialog.findViewById(2131167041);
		imageView.setImageResource(2130838925);
		tips.setText(context.getString(2131427666));
		tips.setTextColor(context.getResources().getColor(2131230796));
		TextView textView2 = (TextView) progressDialog.findViewById(2131167042);
		textView2.setText(context.getString(2131427388));
		TextView cancelOrKnow = (TextView) progressDialog.findViewById(2131167053);
		// The cancel view closes the dialog through the shared static reference.
		cancelOrKnow.setOnClickListener(new DismissClickListener());
		progressDialog.show();

	}

}
