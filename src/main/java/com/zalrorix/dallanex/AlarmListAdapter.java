/*
 * Cursor-backed list adapter that draws each alarm row of RepayClockActivity. newView inflates
 * repayclock_row. bindView builds an Alarm from the current cursor row and wires the click and
 * long-click listeners. It then sets the bank logo (cached per bank id in the activity's
 * bitmapCache), the bank name, the alarm time text and a countdown. It also uses activity fields
 * as scratch space. When the activity's needsReminder flag is set, it broadcasts flushAction,
 * which ClockChangeReceiver handles by reloading, rescheduling and redrawing.
 */
package com.zalrorix.dallanex;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.clock.Alarm;
import com.zalrorix.dallanex.clock.loadsetActivity;
import com.zalrorix.dallanex.database2.BankInfoHelper;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import org.zalrorix.framework.util.StringUtil;

/**
 * 自定义闹钟listview适配器
 * 
 */
final class AlarmListAdapter extends CursorAdapter
{
	final RepayClockActivity activity;
	
	public AlarmListAdapter(final RepayClockActivity activity, final Context context, final Cursor cursor)
	{
		super(context, cursor);
		this.activity = activity;
	}

	@Override
	public final void bindView(final View convertView, final Context context, final Cursor cursor) 
	{
		final Alarm alarm = new Alarm(cursor);
		convertView.setTag(String.valueOf(alarm.id));
		
		// Runs on every row bind and replaces the activity's helper each time.
		activity.helper=new BankInfoHelper(activity);
		// New listeners are made on each bind and hold this row's Alarm, so a recycled view acts
		// on the alarm it currently shows.
		convertView.setOnClickListener(new AlarmItemClickAction(this, alarm));
		
		convertView.setOnLongClickListener(new AlarmLongClickListener(this, alarm));
		
		ImageView image = (ImageView) convertView.findViewById(R.id.tubiao_iv);
		
		// Because an int is turned into a String, the isNotEmpty check below always passes.
		final String bankId = String.valueOf(cursor.getInt(cursor.getColumnIndex("bankid")));
		try
		{
			if(StringUtil.isNotEmpty(bankId))
			{
				// A logo is fetched from BankMgr only on a cache miss, then kept in the activity's
				// bitmapCache under the bank id.
				Bitmap icon = activity.bitmapCache.get(bankId);
				if (icon == null)
				{
					BankMgr.getInstance();
					icon = BankMgr.getBank(bankId).getLogo(false);
					activity.bitmapCache.put(bankId, icon);
				}
				image.setImageBitmap(icon);
			}
		}catch (Exception e) 
		{
			// Any failure while loading a logo is logged and reported, and binding goes on with
			// the image left unchanged.
			LogWriter.logWithReport(activity, Log.ERROR, "RepayClockActivity", StackTraces.stackTraceToString(e), false);
			e.printStackTrace();
		}
		
		// 银行卡名称
		TextView bankNameTextView = (TextView) convertView.findViewById(R.id.bankName);
		bankNameTextView.setText(alarm.bankName);

		// 闹钟时间
		TextView clockTextView = (TextView) convertView.findViewById(R.id.clockDate);

		// pendingBankId and pendingBankName hold the unpadded hour and the zero-padded minute as
		// scratch values; for example, 9:05 gives "9" and "05".
		activity.pendingBankId=String.valueOf(alarm.hour);
		if (alarm.minute < 10) 
		{//小于10，拼接一个0
			activity.pendingBankName = "0" + alarm.minute;
		} 
		else
		{
			activity.pendingBankName = String.valueOf(alarm.minute);
		}

		// "-1" marks a one-time alarm and shows year, month and day. "0" and every other value
		// produce the same monthly 每月<day>日 text.
		if(alarm.tempDaysOfMonth.equals("0"))
		{
			clockTextView.setText("每月" + String.valueOf(alarm.dayOfMonth) + "日" + activity.pendingBankId + ":" + activity.pendingBankName);
		}
		else if(alarm.tempDaysOfMonth.equals("-1"))
		{	//一次性
			clockTextView.setText(alarm.year + "年"+alarm.month + "月" + alarm.dayOfMonth + "日" + activity.pendingBankId + ":" + activity.pendingBankName);
		}
		else 
		{
			clockTextView.setText("每月" + String.valueOf(alarm.dayOfMonth) + "日" + activity.pendingBankId + ":" + activity.pendingBankName);
		}

		TextView stillDay = (TextView) convertView.findViewById(R.id.stillDay);

		final long time = alarm.alarmTime;
		RepayClockActivity.getCountdown(time);
		// 剩余时间：[0]天，[1]小时，[2]分钟
		final long[] f_days = RepayClockActivity.getCountdown(time);
		// Unlike the display text above, alarmTime pads both parts to two digits, so 9:05 becomes
		// "09:05", the form passed to isTimePassed.
		final String alarmTime = (alarm.hour < 10 ? "0" + String.valueOf(alarm.hour) 
				: String.valueOf(alarm.hour))	+ ":" + (alarm.minute < 10 ? "0"
				+ String.valueOf(alarm.minute) : String.valueOf(alarm.minute));

		// There are three countdown bands: whole days left, else whole hours, else under an hour
		// or expired.
		if (f_days[0] > 0)
		{
			// When isTimePassed reports true, both the shown and the scheduled day count are
			// f_days[0] + 1; for example, 3 becomes 4.
			if (loadsetActivity.isTimePassed(alarmTime))
			{
				stillDay.setText(Html.fromHtml("还有<font color=\"#ff0000\">"
						+ String.valueOf(f_days[0] + 1) + "</font>天"));
				RepayClockActivity.markReminderNeeded(activity, f_days[0] + 1, alarm);//重新设置闹钟
			}
			else
			{
				stillDay.setText(Html.fromHtml("还有<font color=\"#ff0000\">"
						+ String.valueOf(f_days[0]) + "</font>天"));
				RepayClockActivity.markReminderNeeded(activity, f_days[0], alarm);//重新设置闹钟
			}
				
		}
		else if (f_days[1] > 0) 
		{
			// Leftover minutes round the hour count up, and a result of 24 reads 1天. For example,
			// 23 h 10 min shows 1天, and 5 h 10 min shows 6小时.
			if (f_days[2] > 0) 
			{
				String hourstr="";
				if(f_days[1]+1==24)
				{
					hourstr="1</font>天";
				}
				else
				{
					hourstr=String.valueOf((f_days[1] + 1)) + "</font>小时";
				}
				stillDay.setText(Html.fromHtml("还有<font color=\"#ff0000\">"+hourstr));
			}
			else
			{
				stillDay.setText(Html.fromHtml("还有<font color=\"#ff0000\">"
						+ String.valueOf(f_days[1]) + "</font>小时"));
			}
				
		}
		else 
		{
			// Only one-time alarms whose alarmTime is already behind the current clock show 已过期.
			// Everything else in this band shows 不足1小时.
			if(alarm.tempDaysOfMonth.equals("-1") && alarm.alarmTime<System.currentTimeMillis())
			{
				stillDay.setText(Html.fromHtml("<font color=\"#ff0000\">已过期</font>"));
			}
			else
			{
				stillDay.setText(Html.fromHtml("<font color=\"#ff0000\"> 不足1小时  </font>"));
			}	
		} 
		// This is sent after each bind while the flag is set. ClockChangeReceiver clears the flag
		// before reloading, which stops the repeats.
		if (activity.needsReminder == true) {
			final Intent intent = new Intent(activity.flushAction);
			activity.sendBroadcast(intent);
		}
	}

	@Override
	public final View newView(final Context context, final Cursor cursor, final ViewGroup parent) 
	{
		// attachToRoot is false because the ListView attaches the row itself.
		final View view = activity.inflater.inflate(R.layout.repayclock_row, parent, false);
		return view;
	}
}
