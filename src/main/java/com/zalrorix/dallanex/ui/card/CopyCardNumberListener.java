/*
 * Click handler that passes the text of the activity's cardNameView to copyToClipboard, then shows
 * a toast saying the card number was copied and dismisses the dialog it was built with.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;

import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.ui.util.ToastUtil;

final class CopyCardNumberListener implements View.OnClickListener {
	final CustomDialog dialog;
	final DallanexCardSettingActivity activity;
	CopyCardNumberListener(DallanexCardSettingActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.activity.copyToClipboard(
				this.activity.cardNameView.getText().toString());
		ToastUtil.show(this.activity, "卡号已复制");
		this.dialog.dismiss();
	}
}
