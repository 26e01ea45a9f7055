package com.zalrorix.dallanex.clock;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrorix.dallanex.myMoney.bill.BillRecord;

/** Picks an alarm of the list to carry the date from the SMS or bill that opened the list. */
final class AlarmListItemClickListener implements AdapterView.OnItemClickListener {
	final AlarmListActivity activity;
	final BillRecord record;

	AlarmListItemClickListener(AlarmListActivity activity, BillRecord record) {
		this.activity = activity;
		this.record = record;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, loadsetActivity.class);
		intent.putExtra("alarm_id", (String) view.getTag());
		intent.putExtra("style", "setstyle");
		intent.putExtra("change_sms", true);
		intent.putExtra("year", activity.year);
		intent.putExtra("month", activity.month);
		intent.putExtra("date", activity.date);
		intent.putExtra("body", activity.body);
		intent.putExtra("clock_note", activity.note);
		intent.putExtra("needaddcard", activity.needAddCard);
		intent.putExtra("card_id", activity.cardId);
		if (record != null) {
			intent.putExtra("MyMoneyBillBean", record);
		}
		activity.startActivityForResult(intent, 10);
	}
}
