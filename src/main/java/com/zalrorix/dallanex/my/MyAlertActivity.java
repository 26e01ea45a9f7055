/*
 * Shows the alert list. onCreate loads every PaymentRecord from AlarmDbHelper, binds the list
 * through AlertAdapter with click and long-click handlers, and registers AlertRefreshReceiver for
 * "flush_list". The package-private fields are the state that these helper classes share.
 * onDestroy unregisters the receiver, then recycles and clears the cached bitmaps.
 */
package com.zalrorix.dallanex.my;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.alarm2.AlarmDbHelper;
import com.zalrorix.dallanex.payment.model.PaymentRecord;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的提醒Activity
 */
public class MyAlertActivity extends YXBGeneralActivity {

	ArrayList<PaymentRecord> alertList;
	AlertAdapter alertAdapter = null;
	private AlertRefreshReceiver refreshReceiver = null;
	/**
	 * Set only after registerReceiver succeeds, so onDestroy unregisters only a receiver that was
	 * actually registered.
	 */
	private boolean receiverRegistered = false;

	AlarmDbHelper alertManager = null;

	/**
	 * Holds bitmaps by string key. Every non-null entry is recycled when the activity is
	 * destroyed.
	 */
	HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_MY;
	}

	@Override
	public final String buildContent(ContentBuilder b) {
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_MY_ALERT;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.zalrorix.dallanex.AppState.currentActivity = this;
		setContentView(R.layout.my_alert_activity);

		View headView = findViewById(R.id.my_title);
		Button backButton = (Button) headView
				.findViewById(R.id.comm_head_left_btn);
		backButton.setOnClickListener(new AlertBackListener(this));
		TextView headText = (TextView) headView.findViewById(R.id.comm_head_text);
		headText.setText(getString(R.string.str_myalert));
		headText.setVisibility(View.VISIBLE);
		Button rightButton = (Button) headView
				.findViewById(R.id.comm_head_right_btn);
		rightButton.setVisibility(View.INVISIBLE);

		// This capacity-3 list is replaced right away by the list that getAllAlerts returns.
		alertList = new ArrayList<PaymentRecord>(3);
		alertManager = new AlarmDbHelper(this);
		alertList = alertManager.getAllAlerts();
		alertList.size();
		ListView listView = (ListView) findViewById(R.id.alert_list);
		alertAdapter = new AlertAdapter(this, (byte) 0);
		listView.setAdapter(alertAdapter);
		listView.setOnItemClickListener(new AlertItemClickListener(this));
		listView.setOnItemLongClickListener(new AlertItemLongClickListener(this));

		// The receiver is registered last, after the list and adapter exist, so a refresh has
		// something to update.
		refreshReceiver = new AlertRefreshReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("flush_list");
		registerReceiver(refreshReceiver, filter);
		receiverRegistered = true;
	}

	@Override
	protected void onDestroy() {
		if (receiverRegistered) {
			unregisterReceiver(refreshReceiver);
		}
		super.onDestroy();

		// The try block keeps a failed recycle from escaping onDestroy; the error is logged
		// instead. finally empties the map in every case.
		try {
			for (Bitmap b : bitmapCache.values()) {
				if (b != null) {
					b.recycle();
				}
			}
		} catch (Exception e) {
			LogWriter.printLog(Log.ERROR, "MyAlertActivity", StackTraces.stackTraceToString(e));
		} finally {
			bitmapCache.clear();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		alertList.size();
		com.zalrorix.dallanex.AppState.currentActivity = this;
	}
}
