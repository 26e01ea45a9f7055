/*
 * Fills a LinearLayout with one inflated row per alarm. Each row shows the alarm message, its
 * scheduled time, an elapsed-time label and a click listener. Scheduled year, month and stored
 * alarm time come from AlarmDatabaseHelper by alarm id, and the rest from AlarmInfo. The context
 * must be a MutilClockActivity, because populate casts it to get the layout inflater.
 */
package com.zalrorix.dallanex.clock;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

import java.util.ArrayList;

public final class ClockListBuilder {
	Context context;

	private int index = 0;
	private AlarmDatabaseHelper timeHelper = null;

	private final String clockExtraKey = "paybackclock";
	private final String positionExtraKey = "position";

	public ClockListBuilder(Context context) {
		this.context = context;
		this.timeHelper = new AlarmDatabaseHelper(context);
	}

	public final void populate(LinearLayout viewGroup,
			ArrayList<AlarmInfo> alarms) {
		int alarmCount = alarms.size();
		// Old rows are removed first, so calling populate again replaces the list instead of
		// appending to it.
		viewGroup.removeAllViews();
		for (int i = 0; i < alarmCount; i++) {
			View item = ((MutilClockActivity) this.context).getLayoutInflater()
					.inflate(R.layout.alarm_detai, null);
			// With three alarms, row 0 gets the top background, row 2 the bottom one, and row 1
			// keeps the layout default.
			if (alarmCount == 1) {
				item.setBackgroundResource(R.drawable.bg_one_item);
			}
			if (alarmCount > 1) {
				if (i == 0) {
					item.setBackgroundResource(R.drawable.bg_item_top);
				} else if (alarmCount - 1 == i) {
					item.setBackgroundResource(R.drawable.bg_item_bottom);
				}
			}
			TextView bankText = (TextView) item
					.findViewById(R.id.alarm_title);
			bankText.setText(alarms.get(i).getMessage());

			TextView timeText = (TextView) item.findViewById(R.id.alarm_time);

			String alarmId = alarms.get(i).getAlarmId();

			// Index 0 is the year and index 1 the month; they are shown only for non-repeat
			// alarms.
			int[] yearAndMonth = this.timeHelper.getYearMonth(alarmId);
			int alarmMinute = alarms.get(i).getMinute();
			String minuteText = "";
			// Only the minute is padded, so hour 9 and minute 7 give "9:07".
			if (alarmMinute < 10) {
				minuteText = "0" + String.valueOf(alarmMinute);
			} else {
				minuteText = String.valueOf(alarmMinute);
			}
			// A "repeat" source shows a monthly day; any other source shows year, month and day
			// from the database.
			if (alarms.get(i).getSource().equals("repeat")) {
				timeText.setText("每月" + String.valueOf(alarms.get(i).getDate())
						+ "日 " + String.valueOf(alarms.get(i).getHour()) + ":"
						+ minuteText);
			} else {
				timeText.setText(String.valueOf(yearAndMonth[0]) + "年"
						+ String.valueOf(yearAndMonth[1]) + "月"
						+ String.valueOf(alarms.get(i).getDate()) + " "
						+ String.valueOf(alarms.get(i).getHour()) + ":"
						+ minuteText);
			}
			TextView periodText = (TextView) item.findViewById(R.id.next);
			long timeOut = this.timeHelper.getAlarmTime(alarmId);
			long period = alarms.get(i).getPeriod();
			long timeSub;
			// A period of 1 falls back to the stored alarm time
			if (alarms.get(i).getPeriod() != 1L) {
				// timeSub is the milliseconds elapsed since the chosen timestamp.
				timeSub = System.currentTimeMillis() - period;
			} else {
				timeSub = System.currentTimeMillis() - timeOut;
			}

			// Up to five minutes reads as just now, up to an hour as minutes, under a day as
			// hours, and anything longer as days. For example, 7,200,000 ms gives
			// 7200000/1000/60/60 % 24 = 2 hours.
			if (timeSub <= 5 * 60 * 1000) {
				periodText.setText("刚刚");
			} else if (timeSub > 5 * 60 * 1000 && timeSub <= 1000 * 60 * 60) {
				periodText.setText(""
						+ (timeSub / 1000 / 60 % 60) + "分钟前");
			} else if (timeSub > 1000 * 60 * 60 && timeSub < 1000 * 60 * 60 * 24) {
				periodText.setText(""
						+ (timeSub / 1000 / 60 / 60 % 24) + "小时前");
			} else {
				periodText.setText(""
						+ (timeSub / 1000 / 60 / 60 / 24) + "天前");
			}
			AlarmInfo temp = alarms.get(i);

			// The listener keeps this alarm and index i, which becomes the "position" extra.
			item.setOnClickListener(new ClockItemClickAction(this, temp, i));

			viewGroup.addView(item);
		}
	}
}
