/*
 * Shows one account record passed in the data extra: its remark in an editable field, its date and
 * time, a type label coloured by direction, the amount with thousand separators and the SMS body
 * stored under its query time. Opening the screen also marks the record as read in storage. The
 * static helpers take the activity as a parameter and read its record, bank id and list positions.
 * The two broadcasts carry those positions under the body_poi, item_poi and page_poi keys.
 */
package com.zalrorix.dallanex.myMoney;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.protocol.request.SmsTemplateRequest;
import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.StringUtil;

import java.util.ArrayList;

/**
 * 
 * 账户详情（账单详情）界面
 * 
 *
 */
public class AccountDetailActivity extends YXBGeneralActivity {
	
	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_MY_MONEY;
	}

	@Override
	public final String buildContent(ContentBuilder contentBuilder) {
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_ACCOUNT_DETAIL;
	}

	/**
	 * These are the record's list positions on the calling screen, -1 when the intent omits them.
	 * onCreate fills itemPosition from grp_poi and bodyPosition from chd_poi, and the broadcasts
	 * send them back as item_poi and body_poi.
	 */
	int itemPosition = -1;
	int bodyPosition = -1;
	int pagePosition = -1;
	TextView titleView;
	private ImageView iconView;
	AccountRecord record;
	/**
	 * Holds the SMS body with every digit replaced by an asterisk; it stays empty when no SMS is
	 * found.
	 */
	String number = "";

	EditText editText = null;
	int flag = 0;
	String bankId = "";

	private Button save = null;
	NetworkChecker checker = null;

	private View.OnClickListener listener = new AccountActionClickListener(this);

	ResultCallback responseListener = new SubmitResultCallback(this);

	/**
	 * Removes the stored record keyed by the given time and returns MyMoneyManager's long result.
	 * The return value of getInstance is discarded because removeRecord is called statically.
	 */
	static long lookupTime(long time) {
		MyMoneyManager.getInstance();
		return MyMoneyManager.removeRecord(time);
	}

	// 弹出删除确认框，可勾选反馈错误信息
	static void showDeleteDialog(AccountDetailActivity activity, String message) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dlg_alert_sendmsg, null);
		layout.setPadding(12, 8, 10, 0);
		((TextView) layout.findViewById(R.id.textview)).setText(message);
		CheckBox feedbackBox = (CheckBox) layout.findViewById(R.id.checkBox1);
		feedbackBox.setText("反馈错误信息");
		// the layout's other box, noalertcheckbox_sendsms, is the SMS confirm's
		layout.findViewById(R.id.noalertcheckbox_sendsms).setVisibility(View.GONE);
		// 没有短信内容时不提供反馈
		if (StringUtil.isEmpty(message)) {
			feedbackBox.setVisibility(View.GONE);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(layout);
		builder.setTitle("您是否要删除该条记账信息");
		// The feedback checkbox is handed to the confirm listener along with the activity.
		builder.setPositiveButton(R.string.ok, new SaveConfirmClickListener(activity, feedbackBox));
		builder.setNegativeButton(activity.getString(R.string.cancel), null);
		AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogDismissListener(activity));
		dialog.show();
	}

	static void sendUpdateBroadcast(AccountDetailActivity activity, String comment) {
		Intent intent = new Intent("update_account");
		intent.putExtra("body_poi", activity.bodyPosition);
		intent.putExtra("item_poi", activity.itemPosition);
		intent.putExtra("page_poi", activity.pagePosition);
		intent.putExtra("comment", comment);
		activity.sendBroadcast(intent);
	}

	// 将短信内容作为模板提交到服务器
	static void submitSmsTemplate(AccountDetailActivity activity, String content) {
		// String.valueOf turns a null content into the text "null" before it is wrapped as CDATA
		// for the XML request.
		String cdata = StringUtil.cdata(String.valueOf(content));
		AccountFlow requester = new AccountFlow();
		requester.setShowDialog(false);
		requester.setAutoDismiss(false);
		// A null bank id, which occurs when the intent had no bankid extra, is replaced by an
		// empty string before it goes into the request.
		if (activity.bankId == null) {
			activity.bankId = "";
		}
		// Runs without a progress dialog. The target URL comes from the bankinfo_url config entry
		// with its placeholders expanded, and the reply goes to responseListener in xml format.
		requester.startLoginFlowDefault(activity,
				StringUtil.expandPlaceholders(activity, new AppConfig(activity).getConfig("bankinfo_url"), null, null, null,
						null), activity.responseListener,
				new SmsTemplateRequest("sms_template", "", cdata, "", activity, activity.bankId, "", ""),
				"xml");
	}

	static void sendDeleteBroadcast(AccountDetailActivity activity) {
		Intent intent = new Intent("delete_account");
		intent.putExtra("body_poi", activity.bodyPosition);
		intent.putExtra("item_poi", activity.itemPosition);
		intent.putExtra("page_poi", activity.pagePosition);
		intent.putExtra("recordbean", activity.record);
		activity.sendBroadcast(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_detail_activity);
		// Set here and again in onResume, so returning to this screen restores it as the current
		// activity.
		AppState.currentActivity = this;
		this.itemPosition = getIntent().getIntExtra("grp_poi", -1);
		this.bodyPosition = getIntent().getIntExtra("chd_poi", -1);
		this.pagePosition = getIntent().getIntExtra("page_poi", -1);
		this.bankId = getIntent().getStringExtra("bankid");
		this.checker = new NetworkChecker();
		// The record must be present, because later steps call its getters without a null check.
		this.record = (AccountRecord) getIntent().getSerializableExtra("data");

		this.titleView = (TextView) findViewById(R.id.account_detail_title);

		View rootView = findViewById(R.id.normal_title_bar_pane);
		Button backButton = (Button) rootView.findViewById(R.id.back_button);
		backButton.setOnClickListener(new CloseActivityListener(this));
		
		TextView titleView = (TextView) rootView.findViewById(R.id.normal_title_tv);
		titleView.setText(getString(R.string.my_bill_record_detail_info));
		titleView.setVisibility(View.VISIBLE);
		Button rightButton = (Button) rootView.findViewById(R.id.right_button);
		rightButton.setVisibility(View.GONE);
		
		this.save = ((Button) findViewById(R.id.save_df));
		this.save.setTag("save");
		this.save.setOnClickListener(this.listener);

		this.editText = ((EditText) findViewById(R.id.account_detail_remarks));
		// The watcher swaps the clear icon between enabled and disabled as the remark becomes
		// non-empty or empty. It uses iconView, which is assigned below, so no text may be set on
		// the field before that assignment.
		this.editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtil.isEmpty(s.toString())) {
					AccountDetailActivity.this.iconView
							.setBackgroundResource(R.drawable.category_del_disable);
				} else {
					AccountDetailActivity.this.iconView
							.setBackgroundResource(R.drawable.category_del);
				}
			}
		});

		this.iconView = ((ImageView) findViewById(R.id.cmmn_del));
		this.iconView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text also triggers the watcher, which sets the same disabled icon.
				AccountDetailActivity.this.editText.setText("");
				AccountDetailActivity.this.iconView
						.setBackgroundResource(R.drawable.category_del_disable);
			}
		});

		if (StringUtil.isNotEmpty(this.record.getRemark())) {
			// One trailing Chinese comma or full stop is dropped for display; a remark ending in 。
			// loses only that last character.
			if ((this.record.getRemark().endsWith("，"))
					|| (this.record.getRemark().endsWith("。"))) {
				String remark = this.record.getRemark().substring(0,
						this.record.getRemark().length() - 1);
				this.editText.setText(remark);
			} else {
				this.editText.setText(this.record.getRemark());
			}

		}

		TextView dateView = (TextView) findViewById(R.id.account_detail_date);
		// Only the first five characters of the time are shown, e.g. hh:mm from hh:mm:ss, so the
		// time must be at least five characters long.
		dateView.setText(this.record.getDate() + " "
				+ this.record.getTime().substring(0, 5));

		TextView typeView = (TextView) findViewById(R.id.account_detail_type);
		int cardType = this.record.getCardType();
		String moneyType = this.record.getTransactionType();

		String typeString = AccountLabels.getAccountLabel(this,
				cardType, moneyType);

		typeView.setText(typeString);
		// Income is shown in blue; every other type, including outcome, is shown in red.
		if (moneyType.equals("income")) {
			typeView.setTextColor(super.getResources().getColor(R.color.blue));
		} else {
			typeView.setTextColor(super.getResources().getColor(R.color.red));
		}

		TextView amountView = (TextView) findViewById(R.id.account_detail_quota);
		String amount = this.record.getMoney();
		// An amount written as .5 becomes 0.5 before the thousand separators are added.
		if ((amount != null) && (amount.trim().startsWith(".")))
			amount = "0" + amount.trim();
		amountView.setText((AmountFormatter.addThousandSeparators(amount)));

		TextView textView = (TextView) findViewById(R.id.account_bill_detail);
		String message = new SmsDatabaseHelper2(this).getBodyByDate(this.record
				.getQueryTime());
		LogWriter.printLog(Log.INFO, "AccountDetailActivity", this.record
				.getQueryTime() + "");
		// With no stored SMS, the remark field is cleared as well, overriding the remark set
		// above.
		if (StringUtil.isEmpty(message)) {
			textView.setText(getString(R.string.alert_content_1));
			this.editText.setText("");
		} else {
			textView.setText(message);
			
			StringBuilder sb = new StringBuilder(message.length());
			// Masks the text one character at a time, so "card 1234 paid" becomes "card ****
			// paid".
			for (int i = 0; i < message.length(); i++) {
				String s = String.valueOf(message.charAt(i));
				if (s.matches("[0-9]+")) {
					sb.append("*");
				} else {
					sb.append(s);
				}
			}
			this.number = sb.toString();
		}
		Button delButton = (Button) findViewById(R.id.delete_bill_record_detail);
		delButton.setTag("delete");
		delButton.setOnClickListener(this.listener);

		//将该记录置为已读状态
		MyMoneyManager.getInstance();
		ArrayList<AccountRecord> recordList = new ArrayList<AccountRecord>();
		record.setStatusFlag("r");
		recordList.add(record);
		MyMoneyManager.updateRecordListState(recordList);
	}

	@Override
	public boolean onKeyDown(int keyCode,
			@SuppressWarnings("unused") KeyEvent event) {
		// Assumes the intent carries extras. When come_from is sms_receiver, keys skip the default
		// handling, so back does not close the screen.
		String flag = getIntent().getExtras().getString("come_from");
		if ((flag == null) || (!flag.equals("sms_receiver"))) {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppState.currentActivity = this;
	}
}
