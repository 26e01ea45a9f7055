package com.zalrorix.dallanex.clock;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.alarm2.AlarmDbHelper;
import com.zalrorix.dallanex.receiver.alarmreceiver;
import com.zalrorix.dallanex.ui.surroundpromote.b.ShareInfo;

import java.util.ArrayList;

/**
 * The alarms that fired together: repay alarms and surround offers, each opened or set again from
 * its row; save handles them all. AlarmUpdateReceiver keeps the lists in step with the broadcasts.
 */
public class MutilClockActivity extends Activity {
	public static String activeAlarmId = "";
	public static boolean isActive = false;

	ArrayList<AlarmInfo> alarmItems = new ArrayList<AlarmInfo>();
	ArrayList<ShareInfo> surroundItems = new ArrayList<ShareInfo>();
	int listMode = 0;
	View alarmSection;
	View surroundSection;
	LinearLayout alarmContainer;
	LinearLayout surroundContainer;
	TextView summaryView;
	AlarmDbHelper dataHelper;
	final MessageLoader messageLoader = new MessageLoader();
	private AlarmUpdateReceiver receiver;

	/** A new alarm reached the open list: light the screen as the alert page does. */
	final class MessageLoader {
		void load() {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		}
	}

	static void cancelAlarmInfo(MutilClockActivity activity, AlarmInfo alarm) {
		Intent intent = new Intent(activity, alarmreceiver.class);
		intent.setAction("com.zalrorix.dallanex.clock.repeating");
		intent.putExtra("playmode", alarm.getSource());
		intent.putExtra("id", alarm.getAlarmId());
		intent.putExtra("music", alarm.getAlert());
		((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(
				activity, Integer.parseInt(alarm.getAlarmId()), intent, PendingIntent.FLAG_UPDATE_CURRENT));
		if (alarmreceiver.firedAlarmIds != null) {
			alarmreceiver.firedAlarmIds.remove(alarm.getAlarmId());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mutilclocklayout);
		isActive = true;
		ArrayList<AlarmInfo> alarms = (ArrayList<AlarmInfo>) getIntent().getSerializableExtra("alarm_body");
		if (alarms != null) {
			alarmItems.addAll(alarms);
		}
		surroundItems.addAll(AlarmAlertActivity.surroundAlerts);
		dataHelper = new AlarmDbHelper(this);
		summaryView = (TextView) findViewById(R.id.clock_summary);
		alarmSection = findViewById(R.id.clock_alarm_section);
		surroundSection = findViewById(R.id.clock_surround_section);
		alarmContainer = (LinearLayout) findViewById(R.id.list_item_block);
		surroundContainer = (LinearLayout) findViewById(R.id.list_suround_block);
		new ClockListBuilder(this).populate(alarmContainer, alarmItems);
		populateList(surroundContainer, surroundItems);
		alarmSection.setVisibility(alarmItems.isEmpty() ? View.GONE : View.VISIBLE);
		surroundSection.setVisibility(surroundItems.isEmpty() ? View.GONE : View.VISIBLE);
		summaryView.setText("您还有" + (alarmItems.size() + surroundItems.size()) + "个未处理闹钟");
		((Button) findViewById(R.id.clock_save)).setOnClickListener(new MultiClockSaveAction(this));
		receiver = new AlarmUpdateReceiver(this, (byte) 0);
		IntentFilter filter = new IntentFilter("flush_list");
		filter.addAction("addclock");
		filter.addAction("reload");
		registerReceiver(receiver, filter);
	}

	void populateList(LinearLayout container, ArrayList<ShareInfo> items) {
		container.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			View row = getLayoutInflater().inflate(R.layout.mutilclockitem, container, false);
			((TextView) row.findViewById(R.id.clock_item_title)).setText(items.get(i).getTitle());
			row.findViewById(R.id.clock_item_reset).setOnClickListener(new ResetSurroundAction(this, items.get(i), i));
			container.addView(row);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		isActive = false;
		super.onDestroy();
	}
}
