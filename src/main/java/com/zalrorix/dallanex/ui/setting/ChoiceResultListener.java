package com.zalrorix.dallanex.ui.setting;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.ChoiceCallback;
import com.zalrorix.dallanex.ui.surroundpromote.promotion.ShareController;

/** A target picked in the share-the-app menu: shares the app's text there. */
final class ChoiceResultListener implements ChoiceCallback {
	final SettingActivity activity;

	ChoiceResultListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChoice(int target) {
		new ShareController(activity, activity).share(activity.getString(R.string.share_total), "",
				target, "setting", null, "0", null);
	}
}
