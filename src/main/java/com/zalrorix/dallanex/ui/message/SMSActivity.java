/*
 * Sets up a screen for writing a text message to one bank. onCreate reads the number, bank id and
 * bank name from the launching intent, shows the bank name as the title and hooks the back button
 * to FinishClickListener. The send button goes to ConfirmSendListener and dialogClickListener is a
 * SendConfirmListener; both receive this activity, whose package-visible fields hold the number,
 * the bank id and the entered text.
 */
package com.zalrorix.dallanex.ui.message;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.umeng.analytics.MobclickAgent;

public class SMSActivity extends YXBGeneralActivity {
	String number = "";

	EditText contentEdit = null;

	private Button sendButton = null;

	Context context = null;

	String bankId = "";

	String bankName = "";

	int state = 1;

	int priority = -1;

	private View.OnClickListener sendClickListener = new ConfirmSendListener(this);

	DialogInterface.OnClickListener dialogClickListener = new SendConfirmListener(this);

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_MY_BOX;
	}

	@Override
	public final String buildContent(ContentBuilder contentBuilder) {
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_VIEW_MSG_LIST;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		// A missing extra makes getStringExtra return null, which replaces the empty-string
		// defaults set on the fields.
		this.number = getIntent().getStringExtra("number"); // 从上一个activity传过来的
		this.bankId = getIntent().getStringExtra("bankId"); // 从上一个activity传过来的
		this.bankName = getIntent().getStringExtra("bankName");
		this.setContentView(R.layout.activity_sms_layout);

		// Title Bar
		View topbar = findViewById(R.id.topbar);
		Button backBtn = (Button) topbar
				.findViewById(R.id.title_button_left);
		backBtn.setOnClickListener(new FinishClickListener(this));
		
		// The same variable is reused to hide the right title button, which this screen does not
		// use.
		backBtn = (Button) topbar
				.findViewById(R.id.title_button_right);
		backBtn.setVisibility(View.GONE);
		
		TextView textView = (TextView) topbar.findViewById(R.id.title_textview);
		// Comes from the bankName extra; a missing extra gives a null title.
		textView.setText(this.bankName);
		textView.setVisibility(View.VISIBLE);
		
		contentEdit = (EditText) this.findViewById(R.id.ed_content);
		sendButton = (Button) this.findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this.sendClickListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are reported to Umeng's MobclickAgent for analytics.
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}
}
