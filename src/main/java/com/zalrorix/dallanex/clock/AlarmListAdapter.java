package com.zalrorix.dallanex.clock;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.RepayClockActivity;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.database2.BankInfoHelper;

import java.util.Calendar;

/**
 * Fills alarm rows from the cursor, one Alarm per row; the bank icon comes from the activity's
 * shared bitmapCache.
 */
final class AlarmListAdapter extends CursorAdapter {
	final AlarmListActivity activity;

	public AlarmListAdapter(AlarmListActivity activity, Context context,
			Cursor cursor) {
		super(context, cursor);
		this.activity = activity;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		Alarm alarmInfo = new Alarm(cursor);
		Calendar calendar = Calendar.getInstance();
		view.setTag(String.valueOf(alarmInfo.id));
		new BankInfoHelper(this.activity);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.clock_bank_tub);
		String str = String.valueOf(cursor.getInt(cursor
				.getColumnIndex("bankid")));
		// Bank icons are cached per bank id
		Bitmap bitmap = this.activity.bitmapCache.get(str);
		if (bitmap == null) {
			BankMgr.getInstance();
			bitmap = BankMgr.getBank(str).getLogo(false);
			this.activity.bitmapCache.put(str, bitmap);
		}
		imageView.setImageBitmap(bitmap);
        TextView tvTitle = (TextView) view.findViewById(R.id.clock_title);
		// When the label equals the repeat_alarm string, the bank name goes in front of it;
		// otherwise only the label is shown.
		if (alarmInfo.label.equals(this.activity
				.getString(R.string.repeat_alarm))) {
			tvTitle.setText(alarmInfo.bankName
					+ alarmInfo.label);
		} else {
			tvTitle.setText(alarmInfo.label);
		}
		TextView tvContent = (TextView) view.findViewById(R.id.clock_content);
		// hour and minute are zero-padded and joined as bodyText:typeText, so 9 and 5 give
		// "09:05".
		if (alarmInfo.hour < 10) {
			this.activity.bodyText = ("0" + String
					.valueOf(alarmInfo.hour));
		} else {
			this.activity.bodyText = String
					.valueOf(alarmInfo.hour);
		}
		if (alarmInfo.minute < 10) {
			this.activity.typeText = ("0" + String
					.valueOf(alarmInfo.minute));
		} else {
			this.activity.typeText = String
					.valueOf(alarmInfo.minute);
		}
		// tempDaysOfMonth "0" gives a monthly day, "-1" a full date built from year, month and
		// dayOfMonth, and any other value is used as the day of the current month.
		if (alarmInfo.tempDaysOfMonth.equals("0")) {
			tvContent.setText("每月" + String.valueOf(alarmInfo.dayOfMonth) + "日"
					+ this.activity.bodyText + ":"
					+ this.activity.typeText);
		} else if (alarmInfo.tempDaysOfMonth.equals("-1")) {
			tvContent.setText(alarmInfo.year + "年" + alarmInfo.month
					+ "月" + alarmInfo.dayOfMonth + "日"
					+ this.activity.bodyText + ":"
					+ this.activity.typeText);
		} else {
			// Calendar.MONTH counts from zero, hence the +1.
			tvContent.setText(String.valueOf(1 + calendar.get(Calendar.MONTH))
					+ "\u6708" + alarmInfo.tempDaysOfMonth + "日"
					+ this.activity.bodyText+ ":"
					+ this.activity.typeText);
		}
		TextView tvTime = (TextView) view.findViewById(R.id.clock_time);
		long time2 = alarmInfo.alarmTime;
		RepayClockActivity.getCountdown(time2);
		// [0] holds the remaining days, [1] the remaining hours
		long[] tempdate = RepayClockActivity.getCountdown(time2);
		// Counts are shown one higher than the remaining value, so 2 days and 5 hours reads as 3
		// days.
		if (tempdate[0] > 0L) {
			tvTime.setText(Html.fromHtml("还有" + "<font color=\"#ff0000\">"
					+ String.valueOf(1 + tempdate[0]) + "</font>" + "天"));
		} else if (tempdate[1] > 0L) {
			tvTime.setText(Html.fromHtml("还有" + "<font color=\"#ff0000\">"
					+ String.valueOf(1 + tempdate[1]) + "</font>" + "小时"));
		} else {
			tvTime.setText(Html.fromHtml("<font color=\"#ff0000\"> 不足1小时  "
					+ "</font>"));
		}
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		// attachToRoot stays false because the list adds the row view itself.
		return this.activity.inflater.inflate(R.layout.alarm_list_item, viewGroup, false);
	}
}
