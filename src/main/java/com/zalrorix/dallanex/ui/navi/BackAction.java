package com.zalrorix.dallanex.ui.navi;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * Back button: hides the keyboard, closes the screen with a transition, and resumes the alarm
 * alert.
 */
final class BackAction
		extends
			DataCollectViewClickListener {

	final SendSMSActivity activity;

	BackAction(SendSMSActivity sendSMSActivity) {
		this.activity = sendSMSActivity;
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_SEND_SMS;
	}

	@Override
	public String getContent(View view, ContentBuilder cb) {
		return null;
	}

	@Override
	public String getModuleName() {
		return DataCollectActionData.MODULE_SMS_BANK;
	}

	@Override
	public String getElementName(View view) {
		return DataCollectActionData.NAME_BACK;
	}

	@Override
	public void onViewClicked(View view) {
		InputMethodManager imm = (InputMethodManager) this.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard by the window's token, so it works whether or not a field has focus.
		imm.hideSoftInputFromWindow(this.activity.getWindow().getDecorView()
				.getWindowToken(), 0);
		this.activity.finish();
		// Must follow finish to apply to this exit.
		this.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		// Runs after finish; the activity object is still usable for this call.
		this.activity.resumeAlarmAlert();
	}

}
