/*
 * Shows one bill's date from the bill_date extra and, when bill_sms_id is non-zero, the SMS body
 * stored under that id. A zero id or an empty body leaves the content view as the layout defines
 * it. The instance is registered in ActivityStack under its creation time in milliseconds and
 * removed under the same key in onDestroy, so openTime must not change in between.
 */
package com.zalrorix.dallanex.myMoney;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import org.zalrorix.framework.activity.ActivityStack;

public class BillDetailInfoActivity extends Activity {

	private TextView date;
	private TextView content;

	private String billDate;
	private String billContent;
	private long openTime = 0;

	@Override
	protected void onCreate(Bundle freezeEntry) {
		super.onCreate(freezeEntry);
		setContentView(R.layout.bill_detail_info_layout);
		openTime = System.currentTimeMillis();
		ActivityStack.addActivity(openTime + "", this);
		this.billDate = getIntent().getStringExtra("bill_date");
		long bill_sms_id = getIntent().getLongExtra("bill_sms_id", 0);
		if (bill_sms_id != 0) {
			this.billContent = new SmsDatabaseHelper2(this)
					.getBodyByDate(bill_sms_id);
		}

		View rootView = findViewById(R.id.normal_title_bar_pane);
		Button backButton = (Button) rootView.findViewById(R.id.back_button);
		backButton.setOnClickListener(this.clickListener);
		TextView titleView = (TextView) rootView
				.findViewById(R.id.normal_title_tv);
		titleView.setText("账单详细");
		titleView.setVisibility(View.VISIBLE);
		Button rightButton = (Button) rootView.findViewById(R.id.right_button);
		rightButton.setVisibility(View.GONE);

		this.date = (TextView) findViewById(R.id.bill_date);
		this.content = (TextView) findViewById(R.id.bill_content);
		this.date.setText(this.billDate);
		if (this.billContent != null && !"".equals(this.billContent)) {
			this.content.setText(this.billContent);
		}
	}

	/**
	 * Assigned as a field initializer, so it already exists when onCreate wires the back button.
	 */
	View.OnClickListener clickListener = new BillDetailBackClickListener(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(openTime + "");// 从Activity栈中删除
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Assumes the intent has extras. When the screen was opened from sms_receiver, keys bypass
		// the default handling, so back does not close it.
		String flag = getIntent().getExtras().getString("come_from");
		if ((flag == null) || (!flag.equals("sms_receiver"))) {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// userLeftApp is set on a user leave hint and cleared on every resume.
		AppState.userLeftApp = false;
	}

	@Override
	protected void onUserLeaveHint() {
		AppState.userLeftApp = true;
	}
}
