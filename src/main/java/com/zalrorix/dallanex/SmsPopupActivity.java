/*
 * SMS reminder popup without a title bar: onCreate sizes the content layout to the screen width
 * and wires the peck and cancel buttons to their listeners. onResume copies the intent's extras
 * into the sender, body and time views and into the messageBody, bankName, bankId and alarm fields
 * that the listeners can read. onStop finishes the activity, so the popup closes once it is no
 * longer visible.
 */
package com.zalrorix.dallanex;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.clock.ClockDateUtil;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

import java.util.Date;

/**
 * 短信提醒弹窗
 */
public class SmsPopupActivity extends YXBGeneralActivity {

	/**
	 * Null until onCreate looks it up; the check only skips a second lookup.
	 */
	private LinearLayout contentLayout = null;
	private TextView addressView;
	private TextView bodyView;
	private TextView dateView;
	/**
	 * These fields are filled from the intent extras on every onResume.
	 */
	String messageBody;
	String bankName;
	int bankId;
	ClockDateUtil alarm;

	@Override
	public final String buildContent(ContentBuilder builder) {
		return null;
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_SERVICE;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_SERVICE;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; asking for a window feature after content has been set
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.email_sms_popup);

		DallanexActivityManager.getInstance().push(this);

		if (contentLayout == null) {
			contentLayout = (LinearLayout) findViewById(R.id.sms_popup_main_layout);
		}
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		int w = defaultDisplay.getWidth();
		// Wide screens are capped at 640, and narrower ones get 90% of their width. Example: 720
		// gives 640, 600 gives 540, and 480 gives 432.
		w = w > 640 ? 640 : (int) (w * 0.9);
		contentLayout.setMinimumWidth(w);
		contentLayout.invalidate();

		addressView = (TextView) findViewById(R.id.clock_name);//发件人
		bodyView = (TextView) findViewById(R.id.clock_message_body);//message  内容
		dateView = (TextView) findViewById(R.id.clock_date);//日期 

		Button peckButton = (Button) findViewById(R.id.peckButton);
		peckButton.setOnClickListener(new SmsPopupClockClickListener(
				SmsPopupActivity.this));

		//cancel按钮事件处理
		Button cancelButton = (Button) findViewById(R.id.smsPopupCancel);
		cancelButton.setOnClickListener(new SmsPopupCloseClickListener(
				SmsPopupActivity.this));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Each value is shown only when its extra is present and its view was found; otherwise
			// the view keeps its previous text.
			String address = bundle.getString("com.zalrorix.dallanex.extras_from_address");
			if (addressView != null) {
				if (address != null) {
					addressView.setText(address);
				}
			}

			String pdate = bundle.getString("com.zalrorix.dallanex.extras_date");
			if (dateView != null) {
				if (pdate != null){
					long now;
					now = (new Date()).getTime();
					String datetime;
					long pl = now;
					// A non-numeric date extra such as "abc" falls back to the current time.
					// FORMAT_SHOW_TIME formats the time of day.
					if (NumberChecks.isInteger(pdate)) {
						pl = Long.parseLong(pdate);
					}
					int flags = DateUtils.FORMAT_SHOW_TIME;
					datetime = DateUtils.formatDateTime(this, pl, flags);
					dateView.setText(datetime);
				}
			}

			// Reset first, so an intent without a body extra leaves messageBody null rather than
			// holding an earlier value.
			messageBody = null;
			messageBody = bundle.getString("com.zalrorix.dallanex.extras_message_body");
			if (bodyView != null) {
				if (messageBody != null) {
					bodyView.setText(messageBody);
				}
			}
			
			// Created on the first resume and reused afterwards; each resume overwrites its
			// fields.
			if (alarm == null) {
				alarm = new ClockDateUtil();
			}
			
			alarm.setMonth(bundle.getInt("com.zalrorix.dallanex.extras_year"));
			alarm.setDay(bundle.getInt("com.zalrorix.dallanex.extras_month"));
			alarm.setHour(bundle.getInt("com.zalrorix.dallanex.extras_day"));
			alarm.setYear(bundle.getInt("com.zalrorix.dallanex.extras_type"));

			bankName = bundle.getString("com.zalrorix.dallanex.extras_bankname");
			String bid = bundle.getString("com.zalrorix.dallanex.extras_bankid");
			// bankId is updated only when dateView exists and the id extra is numeric; otherwise
			// it keeps its earlier value, 0 at the start.
			if (dateView != null) {
				if (bid != null&& NumberChecks.isInteger(bid)) {
					bankId = Integer.parseInt(bid);
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing here means the popup does not survive being covered or backgrounded.
		finish();
	}
}
