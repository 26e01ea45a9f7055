/*
 * Any click closes the safety activity with the hold/disappear transition. The view is not
 * inspected, so every view using this listener acts as a back button.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;

import com.zalrorix.dallanex.R;

final class SafetyClickListener implements View.OnClickListener {
	SafetyClickListener(DallanexSafetyActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.hold, R.anim.disappear);
	}
	final DallanexSafetyActivity activity;
	
}
