/*
 * Lists the alarms of one card or one bank so the user can pick one, using the alarm content
 * provider sorted by hour and then minutes. onCreate reads the bill details from intent extras
 * into package-visible fields. When the caller passes a bill record and no month, the year, month
 * and day are taken from the bill's repay date. Item clicks go to AlarmListItemClickListener along
 * with that bill record. A child result code of 150 closes the list too, and onDestroy closes the
 * cursor and recycles the cached bitmaps.
 */
package com.zalrorix.dallanex.clock;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.bill.BillRecord;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 闹钟设置入口界面
 */
public class AlarmListActivity extends YXBGeneralActivity {
	/**
	 * Owned by this activity: it backs the adapter and is closed in onDestroy.
	 */
	private Cursor cursor = null;
	private ListView listView = null;
	LayoutInflater inflater;
	String bodyText = "";
	String typeText = "";
	String body = "";
	String dateText = "";
	int bankId;
	int date = -1;
	String bankName = "";
	String type = "";
	int year = -1;
	int month = -1;
	private Button rightButton = null;
	AlarmListAdapter adapter = null;
	private String comeFrom = null;
	String note = "";
	boolean needAddCard = false;
	long cardId = -1;
	private final String logTag = "AlarmListActivity";
	/**
	 * Bitmaps keyed by string; onDestroy recycles every entry and then clears the map.
	 */
	HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_ALARM;
	}
	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_ALARM_LIST;
	}
	@Override
	public final String buildContent(ContentBuilder builder) {
		return null;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A child screen that returns 150 also closes this list, so both screens leave together.
		if (resultCode == 150) {
			this.finish();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.currentActivity = this;
		setContentView(R.layout.alarm_list_layout);
		body = getIntent().getStringExtra("body");
		date = getIntent().getIntExtra("date", -1);
		type = getIntent().getStringExtra("type");
		bankId = getIntent().getIntExtra("bankid", -1);
		bankName = getIntent().getStringExtra("bankname");
		year = getIntent().getIntExtra("year", -1);
		month = getIntent().getIntExtra("month", -1);
		comeFrom = getIntent().getStringExtra("comefrom");
		note = getIntent().getStringExtra("note");
		needAddCard = getIntent().getBooleanExtra("needaddcard", false);
		cardId = getIntent().getLongExtra("cardId", -1);
		BillRecord record = (BillRecord)getIntent().getSerializableExtra("MyMoneyBillBean");
		// Bill dates are used only when no month was passed. parseDate returns year, month and day
		// at indexes 0, 1 and 2; the card type becomes the type, and the note becomes the bill
		// reminder text.
		if (month == -1 && record != null) {
			int[] startTime = ClockDateUtil.parseDate(record.getRepayDate());
			year = startTime[0];
			month = startTime[1];
			date = startTime[2];
			type = String.valueOf(record.getCardType());
			note = getString(R.string.bill_set_remind);
		}
		inflater = LayoutInflater.from(this);
		ContentResolver contentResolver = getContentResolver();
		// With a source and a card id, alarms are matched on the vibrate column equal to the card
		// id, passed as a selection argument. Otherwise the bank id is placed in the selection
		// text, so a missing bank id gives "bankid = -1".
		if (this.comeFrom != null && this.cardId != -1) {
			long cardId2 = this.cardId;
			cursor = contentResolver.query(AlarmContract.CONTENT_URI,
					AlarmContract.COLUMNS, "vibrate = ?",
					new String[] { String.valueOf(cardId2) }, "hour, minutes ASC");
			LogWriter.printLog(Log.INFO, "card", "aaa" + String.valueOf(cursor.getCount()));
		} else {
			int bankId2 = this.bankId;
			cursor = contentResolver.query(AlarmContract.CONTENT_URI,
					AlarmContract.COLUMNS, "bankid = " + bankId2, null,
					"hour, minutes ASC");
		}
		listView = (ListView) findViewById(R.id.setting_listview);
		// 下面这个属性决定listview是否拖动的时候背景黑色
		listView.setCacheColorHint(0);

		// The activity is passed twice, once as the context and once as the adapter's owner.
		adapter = new AlarmListAdapter(this, this,
				cursor);
		listView.setAdapter(adapter);
		listView.setVerticalScrollBarEnabled(true);
		listView.setOnItemClickListener(new AlarmListItemClickListener(this, record));
		// 标题相关
		View topBox = findViewById(R.id.titlebar);
		Button backBtn = (Button) topBox.findViewById(R.id.back_btn);
		// The back button is hidden and its listener removed, so the title bar offers no back
		// action.
		backBtn.setOnClickListener(null);
		backBtn.setVisibility(View.INVISIBLE);
		rightButton = (Button) topBox.findViewById(R.id.right_btn);
		rightButton.setVisibility(View.INVISIBLE);
		TextView titleView = (TextView) topBox.findViewById(R.id.title);
		titleView.setText("选择闹钟");
		titleView.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onDestroy() {
		// The cursor is closed before the adapter's views are torn down; onCreate always assigns
		// it.
		cursor.close();
		super.onDestroy();
		// The map is cleared in finally, so it ends up empty even if a recycle throws.
		try {
			Bitmap bitmap = null;
			for (String key : bitmapCache.keySet()) {
				bitmap = bitmapCache.get(key);
				if (null != bitmap)
					bitmap.recycle();
			}
		} catch (Exception ex) {
			LogWriter.printLog(Log.ERROR, logTag, StackTraces.stackTraceToString(ex));
		} finally {
			bitmapCache.clear();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		//统计
		MobclickAgent.onPause(getApplicationContext());
	}
	@Override
	protected void onResume() {
		super.onResume();
		//统计
		MobclickAgent.onResume(getApplicationContext());
		// Re-marks this screen as the current activity each time it returns to the foreground.
		AppState.currentActivity = this;
	}

}
