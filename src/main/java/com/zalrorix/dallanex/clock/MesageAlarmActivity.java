/*
 * Shows a dialog, without a title bar, that reminds the user about a repayment to the bank named
 * in the intent. The intent's extras supply the year, month, date, bank id, body and type. "确定"
 * hands the bank name and type to AlarmListOkListener, "新建" hands the bank name to
 * SmsStyleOkListener, and dismissing the dialog goes to MesageDismissListener. The back key is
 * swallowed.
 */
package com.zalrorix.dallanex.clock;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * 短信提醒对话框
 */
public class MesageAlarmActivity extends YXBGeneralActivity {
	/**
	 * Date fields and bankId stay at -1 when the matching extra is missing.
	 */
	int year;
	int month;
	int day = -1;
	String body = "";
	String type = "";
	int bankId;
	String bankName = "";

	@Override
	public final String buildContent(ContentBuilder builder) {
		return null;
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_ALARM;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_MESSAGE_ALARM;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The shared static context points at this activity; it is set again in onResume, so code
		// that reads AppState.AppContext, such as the provider's id counter, uses a live context.
		AppState.AppContext = this;
		setContentView(R.layout.alarm_dialog_sms_layout);

		// 获取还款提醒设置页面传递过来的参数
		Intent intent = this.getIntent();
		// 登记日期
		year = intent.getIntExtra("year", -1);
		month = intent.getIntExtra("month", -1);
		bankName = intent.getStringExtra("bankname");
		day = intent.getIntExtra("date", -1);
		bankId = intent.getIntExtra("bankid", -1);
		// 原短信文本信息
		body = intent.getStringExtra("body");
		// 弹出提示框显示内容
		type = intent.getStringExtra("type");

		// 获取银行名称和显示内容
		String message = bankName;
		String yes = type;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(getString(R.string.sms_tip1) + message + "还款"
				+ getString(R.string.sms_tip2));
		// The type extra is passed as the confirm argument.
		builder.setPositiveButton("确定", new AlarmListOkListener(this, message,
				yes));
		builder.setNegativeButton("新建", new SmsStyleOkListener(this, message));
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(new MesageDismissListener(this));
		dialog.show();
	}

	/**
	 * 屏蔽Back键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here without calling super, so it never closes the activity; the user
		// leaves through the dialog instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 拦截Back键
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		AppState.AppContext = this;
		super.onResume();
	}

}
