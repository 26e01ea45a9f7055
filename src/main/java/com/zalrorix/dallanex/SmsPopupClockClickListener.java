/*
 * Click handler on the SMS popup that opens loadsetActivity with the alarm's date parts, the bank
 * name and id, and the message body as extras, then finishes the popup. All values are read from
 * the activity's fields at click time, not when the listener is built.
 */
package com.zalrorix.dallanex;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.clock.loadsetActivity;

final class SmsPopupClockClickListener implements android.view.View.OnClickListener {

	final SmsPopupActivity activity;

	SmsPopupClockClickListener(SmsPopupActivity argActivity) {
		activity = argActivity;
	}

	@Override
	public void onClick(View argView) {
		Context context = activity;
		// Read back under the setters SmsPopupActivity stored them with: year in month, month in
		// day, day in hour and the type in year.
		int year = activity.alarm.getMonth();
		int month = activity.alarm.getDay();
		int date = activity.alarm.getHour();
		int type = activity.alarm.getYear();
		String bankName = activity.bankName;
		int bankId = activity.bankId;
		String note = activity.messageBody;
		Intent intent = new Intent(context, loadsetActivity.class);
		// The remaining extras are fixed: style is smsstyle, recesms is false, and clock_note and
		// card_number are empty strings.
		intent.putExtra("style", "smsstyle");
		intent.putExtra("year", year);
		intent.putExtra("month", month);
		intent.putExtra("type", type);
		intent.putExtra("date", date);
		intent.putExtra("bankname", bankName);
		intent.putExtra("bankid", bankId);
		intent.putExtra("recesms", false);
		intent.putExtra("note", note);
		intent.putExtra("clock_note", "");
		intent.putExtra("card_number", "");
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		context.startActivity(intent);
		activity.finish();
	}
}
