/*
 * Decline button of the settings update prompt. It closes the activity's dialog if it is showing,
 * then stores "n" under AppState.updateRemindKey in the private app_cfg preferences.
 */
package com.zalrorix.dallanex.ui.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.zalrorix.dallanex.AppState;

/** 取消 更新消息 - 更新提示对话框的点击事件 */

final class DeclineClickListener implements View.OnClickListener {
	DeclineClickListener(DallanexSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.dialog != null && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}
		// commit writes synchronously, so the choice is stored before onClick returns.
		SharedPreferences.Editor editor = activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit();
		editor.putString(AppState.updateRemindKey, "n");
		editor.commit();
	}

	final DallanexSettingActivity activity;
}
