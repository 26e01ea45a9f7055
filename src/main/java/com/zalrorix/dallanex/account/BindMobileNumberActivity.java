/*
 * Screen for binding a mobile number with an SMS code. onCreate wires the skip/back, get-code and
 * verify controls to collector listeners, builds the CountdownHandler and registers a receiver for
 * the code-send and code-match result broadcasts. startCountdown drives a fresh Timer that runs a
 * CountdownTask once a second, and stopCountdown tears down that timer, the task and any handler
 * posts of it. onDestroy unregisters the receiver and then calls stopCountdown. showLoginDialog
 * offers a re-login choice that cannot be dismissed any other way, and the activity records itself
 * as AppState.currentActivity on create and on each resume.
 */
package com.zalrorix.dallanex.account;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import org.zalrorix.framework.net.NetworkChecker;

import java.util.Timer;

/**
 * 用于手机绑定的Activity
 */
public class BindMobileNumberActivity extends YXBGeneralActivity {
	String userId;
	EditText mobileEdit = null;
	EditText codeEdit = null;
	Timer countdownTimer = null;
	/**
	 * Shared stop flag: startCountdown sets it to false and stopCountdown sets it to true before
	 * tearing the timer down.
	 */
	boolean cancelled = false;
	CountdownTask countdownTask = null;
	Handler handler = null;
	private BroadcastReceiver resultReceiver = null;
	String mobileNumber = "";
	Button bindButton = null;
	NetworkChecker requestHelper = null;
	String hint = "";
	int countdownSeconds = 60;
	AlertDialog dialog = null;
	ProgressBar progressBar = null;
	AccountManager2 accountManager = null;
	UserInfoCallback callback = new BindMobileCallback(this);
	private BindMobileNumberCollector bindListener = new GetSmsCodeClickListener(
			this);
	private BindMobileNumberCollector skipListener = new ExitClickListener(this);
	private BindMobileNumberCollector verifyListener = new MatchCodeClickListener(
			this);

	/**
	 * 停止倒计时
	 */
	final void stopCountdown() {
		cancelled = true;
		if (handler != null) {
			if (countdownTask != null) {
				// A TimerTask is also a Runnable, so the same task object may be queued on the
				// handler; removing it keeps a queued tick from running after the stop.
				handler.removeCallbacks(countdownTask);
			}
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		if (countdownTask != null) {
			countdownTask.cancel();
		}
	}

	/**
	 * 重新开始每秒一次的倒计时
	 */
	static void startCountdown(BindMobileNumberActivity activity) {
		// A java.util.Timer cannot be reused once cancelled, and a TimerTask cannot be scheduled
		// twice, so both are replaced here rather than rescheduled.
		if (activity.countdownTimer != null) {
			activity.countdownTimer.cancel();
		}
		activity.countdownTimer = new Timer();
		activity.cancelled = false;
		if (activity.countdownTask != null) {
			activity.countdownTask.cancel();
			activity.countdownTask = null;
		}
		if (activity.countdownTask == null) {
			activity.countdownTask = new CountdownTask(activity, (byte) 0);
		}
		// With zero delay and a 1000 ms period, the first tick runs at once and then one runs each
		// second until cancelled.
		activity.countdownTimer.schedule(activity.countdownTask, 0L, 1000L);
	}

	/**
	 * 弹出提示登录的对话框
	 */
	static void showLoginDialog(BindMobileNumberActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(activity.getString(R.string.relogin_noti_text));
		builder.setPositiveButton("登录",
				new BindMobileLoginClickListener(activity));
		builder.setNegativeButton("取消",
				new BindMobileNumberCancelListener(activity));
		activity.dialog = builder.create();
		// Not cancelable, so the dialog closes only through the login or cancel button.
		activity.dialog.setCancelable(false);
		activity.dialog.show();
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_ACCOUNT;
	}

	@Override
	public final String buildContent(ContentBuilder builder) {
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_BIND;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_account_bind_mobile_number);
		// 标识当前的activity
		AppState.currentActivity = this;
		mobileEdit = (EditText) findViewById(R.id.sub_account_mobile_edit);
		codeEdit = (EditText) findViewById(R.id.sub_account_verify_code_edit);
		userId = getIntent().getStringExtra("userid");
		requestHelper = new NetworkChecker();

		TextView skip = (TextView) findViewById(R.id.sub_account_mobile_skip);
		// The skip and back links both use skipListener, so they take the same action.
		skip.setText(Html.fromHtml("<u>" + "跳过 >>" + "</u>"));
		skip.setOnClickListener(skipListener);

		bindButton = (Button) findViewById(R.id.sub_account_bind);
		bindButton.setOnClickListener(bindListener);
		Button verify = (Button) findViewById(R.id.sub_account_verify);
		verify.setOnClickListener(verifyListener);

		TextView back = (TextView) findViewById(R.id.sub_account_back);
		back.setText(Html.fromHtml("<u>" + "<< 返回" + "</u>"));
		back.setOnClickListener(skipListener);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		// 根据启动此Activity的Intent的标识，判定是否显示返回等按钮
		boolean flag = getIntent().getBooleanExtra("show_title", false);
		// When show_title is true, the header and the sub_account_layout block are hidden and the
		// back link replaces skip.
		if (flag) {
			findViewById(R.id.sub_account_bind_mobile_title).setVisibility(
					View.GONE);
			findViewById(R.id.sub_account_layout).setVisibility(View.GONE);
			back.setVisibility(View.VISIBLE);
			skip.setVisibility(View.GONE);
		}

		// 获得账户管理器
		accountManager = AccountManager2.getInstance();
		handler = new CountdownHandler(this);
		// The null check keeps the receiver from being registered twice, and onDestroy unregisters
		// it only when it was created.
		if (resultReceiver == null) {
			resultReceiver = new BindMobileResultReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("show_vcode_result");
			filter.addAction("show_macth_result");
			registerReceiver(resultReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		if (resultReceiver != null) {
			unregisterReceiver(resultReceiver);
		}
		// Stopping the countdown here keeps later ticks from running against the destroyed
		// activity.
		stopCountdown();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// 获得当前运行的activity的标识
		AppState.currentActivity = this;
		super.onResume();
	}

}
