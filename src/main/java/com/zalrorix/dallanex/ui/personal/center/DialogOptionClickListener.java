package com.zalrorix.dallanex.ui.personal.center;

import android.view.View;

import com.zalrorix.dallanex.dialog.CustomDialog;

/**
 * 操作点击的对话框点击事件
 */
final class DialogOptionClickListener implements View.OnClickListener {
	final DallanexPersonalCenterActivity activity;
	final int option;
	final CustomDialog dialog;

	DialogOptionClickListener(DallanexPersonalCenterActivity activity,
			int option, CustomDialog dialog) {
		this.activity = activity;
		this.option = option;
		this.dialog = dialog;
	}

	/**
	 * Options 1 to 3 each run one activity action. Any other value does nothing, and the dialog is
	 * dismissed in every case.
	 */
	@Override
	public final void onClick(View v) {
		if (option == 1) {
			DallanexPersonalCenterActivity.loginByQq(activity);
		} else if (option == 2) {
			DallanexPersonalCenterActivity.loginBySinaWeibo(activity);
		} else if (option == 3) {
			DallanexPersonalCenterActivity.loginByWeibo(activity);
		}
		dialog.dismiss();
	}
}
