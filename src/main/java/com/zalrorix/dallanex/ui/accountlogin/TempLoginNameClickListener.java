/*
 * Dispatches taps on DallanexTempLoginNameActivity. Back hides the keyboard and returns to
 * login-type selection, clear empties the name field, and confirm checks the nickname and submits
 * it.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.view.View;

import com.zalrorix.dallanex.ui.util.KeyboardUtil;
import com.zalrorix.dallanex.ui.util.ToastUtil;
import org.zalrorix.framework.util.StringUtil;

final class TempLoginNameClickListener implements View.OnClickListener {

	final DallanexTempLoginNameActivity activity;
	
	TempLoginNameClickListener(DallanexTempLoginNameActivity TempLoginName) {
		super();
		activity = TempLoginName;
	}

	@Override
	public final void onClick(View v) {
		if (v == activity.backButton) {
			KeyboardUtil.hideSoftInput(activity);
			activity.backToLoginType();
		} else if (v == activity.clearIcon) {
			activity.nameInput.setText("");
		} else if (v == activity.confirmButton) {
			// The trimmed name goes into tempValue before the check, so input of only spaces is
			// tested as an empty string, and the activity keeps the exact value that was
			// submitted.
			activity.tempValue = activity.nameInput.getText().toString().trim();
			if (StringUtil.isEmpty(activity.tempValue)) {
				ToastUtil.show(activity, "请输入昵称");
			} else {
				DallanexTempLoginNameActivity.submitName(activity, activity.tempValue);
			}

		}
	}
}
