/*
 * Shows and dismisses one shared CustomDialog held in a package-private static field, which
 * DismissClickListener also clears. showDialog fills the dialog's icon, title colour and message
 * from resources and wires its button to DismissClickListener. dismissDialog does nothing when no
 * dialog is held.
 */
package com.zalrorix.dallanex.ui.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.CustomDialog;

public final class ProgressDialogHelper {

	static CustomDialog progressDialog = null;

	public static void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public static void showDialog(Context context) {
		// This replaces the field without dismissing a dialog already held, so only the newest
		// dialog can be dismissed through this class.
		progressDialog = new CustomDialog(context, R.layout.dallanex_dialog_findpwd_success);
		ImageView imageView = (ImageView) progressDialog.findViewById(R.id.dialog_title_icon);
		TextView tips = (TextView) progressDialog.findViewById(R.id.dialog_title);
		imageView.setImageResource(R.drawable.loading_dialog_icon);
		tips.setText(context.getString(R.string.tips));
		tips.setTextColor(context.getResources().getColor(R.color.dallanex_carddetail_red_text));
		TextView content = (TextView) progressDialog.findViewById(R.id.dallanex_dialog_findpwd_content);
		content.setText(context.getString(R.string.neterror));
		TextView cancelOrKnow = (TextView) progressDialog.findViewById(R.id.dallanex_dialog_findpwd_okbtn);
		cancelOrKnow.setOnClickListener(new DismissClickListener());
		progressDialog.show();

	}

}
