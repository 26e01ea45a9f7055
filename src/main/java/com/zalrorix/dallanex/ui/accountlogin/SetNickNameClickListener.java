/*
 * Dispatches taps on DallanexSetNickNameActivity. Back hides the keyboard and returns to the
 * personal center, clear empties the input, and confirm submits the trimmed nickname.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.view.View;

import com.zalrorix.dallanex.ui.util.KeyboardUtil;

final class SetNickNameClickListener implements View.OnClickListener {

	final DallanexSetNickNameActivity activity;
	
	SetNickNameClickListener(DallanexSetNickNameActivity setNickName) {
		super();
		activity = setNickName;
	}
	@Override
	public final void onClick(View v) {
		if (v == activity.backLayout) {
			KeyboardUtil.hideSoftInput(activity);
			activity.returnToPersonalCenter();
		} else if (v == activity.nicknameClear) {
			activity.nicknameInput.setText("");
		} else if (v == activity.confirmButton) {
			// The trimmed value is kept in activity.userId because SetNickNameCallback later saves
			// that field and compares it with systemNickname.
			activity.userId = activity.nicknameInput.getText().toString().trim();
			DallanexSetNickNameActivity.submitNickname(activity, activity.userId);
		}
	}
}
