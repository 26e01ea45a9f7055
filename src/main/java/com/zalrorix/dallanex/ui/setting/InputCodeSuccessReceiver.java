/*
 * On the input_code_success broadcast, builds and shows a custom dialog on the settings activity.
 * The dialog has a success title, the download_thanks text and a confirm button that closes it.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.CustomDialog;

final class InputCodeSuccessReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("input_code_success")) {
			CustomDialog dialog = new CustomDialog(activity, R.layout.custom_dialog);
			TextView title = (TextView) dialog.findViewById(R.id.dialog_title_text);
			title.setText("设置成功");
			TextView text = (TextView) dialog.findViewById(R.id.dialog_content_text);
			text.setText(activity.getString(R.string.download_thanks));
			TextView confirmButton = (TextView) dialog.findViewById(R.id.btn_sure);
			// The listener receives this exact dialog instance, so it dismisses the one just
			// built.
			confirmButton.setOnClickListener(new SuccessDialogClickListener(this, dialog));
			dialog.show();
		}
	}

	private InputCodeSuccessReceiver(final DallanexSettingActivity activity) {
		this.activity = activity;
	}

	/**
	 * Package callers use this form, which delegates to the private constructor.
	 */
	InputCodeSuccessReceiver(final DallanexSettingActivity activity, byte b) {
		this(activity);
	}

	final DallanexSettingActivity activity;
}
