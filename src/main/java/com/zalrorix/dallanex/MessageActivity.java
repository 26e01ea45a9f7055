/*
 * Shows the bank-message inbox inside a ScrollView. onCreate registers two receivers, then either
 * shows a horizontal progress dialog that cannot be cancelled, while the system SMS copy is
 * flagged as running, or shows the bank view at once. showBankUi dismisses that dialog whenever it
 * is called later. refreshCurrentUi refreshes the view that currentUi names and cancels the
 * message notification. onResume and onPause broadcast flush and newMessage, which are among the
 * actions this activity's own receiver is registered for until onDestroy.
 */
package com.zalrorix.dallanex;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.receiver.DallanexReceiver;
import com.zalrorix.dallanex.ui.message.MessageListView;
import com.zalrorix.dallanex.ui.message.OrderByBankView;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import com.umeng.analytics.MobclickAgent;

import org.zalrorix.framework.activity.ActivityStack;
import org.zalrorix.framework.util.SystemFileWriter;

public class MessageActivity extends YXBGeneralActivity {

	private final String bankUiKey = "bankui";
	
	private final String timeUiKey = "timeui";
	
	private View rootView = null;
	
	private MessageRefreshReceiver newMessageReceiver = null;
	
	private MessageUpdateReceiver copyFinishedReceiver = null;
	
	private MessageBaseHandler tabClickListener =  new MessageBackClickHandler(this);;

	/** 刷新当前显示的消息界面并清除通知 */
	static void refreshCurrentUi(MessageActivity activity) {
		// currentUi starts empty and is set only by showBankUi in this class. Before that runs,
		// neither branch refreshes and only the notification is cancelled.
		if (activity.currentUi.equals(activity.timeUiKey)) {
			if (activity.timeMessageView != null) {
				activity.timeMessageView.refreshMessageList();
			}
		} else if (activity.currentUi.equals(activity.bankUiKey) && activity.bankMessageView != null) {
			activity.bankMessageView.refresh();
		}
		((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.drawable.message_notice_icon);
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_MY_BOX;
	}

	@Override
	public final String buildContent(ContentBuilder cb) {
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_MESSAGE;
	}

	LinearLayout tabLayout;

	/**
	 * Static, so these point at the latest instance's views after its onCreate, until another
	 * instance replaces them.
	 */
	public static TextView firstTab, secondTab;

	private ScrollView contentScroll = null;

	/**
	 * Static, and replaced by each onCreate, so the dialog reached from outside belongs to the
	 * newest instance.
	 */
	public static ProgressDialog loadingDialog = null;

	public static ProgressBar loadingBar = null;

	String tag = "MessageActivity";

	MessageListView timeMessageView = null;

	OrderByBankView bankMessageView = null;

	String currentUi = "";

	/**
	 * @category 从不同Tab切回显示银行分类消息界面
	 */
	protected final void showBankUi() {
		// Dismissing here means a call made after the SMS copy finishes swaps the progress dialog
		// for the list.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		contentScroll.setVisibility(View.VISIBLE);
		// A ScrollView takes only one direct child and addView throws otherwise, so the old
		// content is removed first.
		contentScroll.removeAllViews();
		// Built on first use and reused by later calls, so its state carries over between them.
		if (bankMessageView == null) {
			bankMessageView = new OrderByBankView(this);
		}
		contentScroll.addView(bankMessageView.getView());
		currentUi = bankUiKey;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Started here and ended in onDestroy, which measures the time spent in the inbox.
		MobclickAgent.onEventBegin(getApplicationContext(), "usetime", "我的收件箱");

		// 初始化当前Activity为MessageActivity
		AppState.currentActivity = MessageActivity.this;
		rootView = getLayoutInflater().inflate(R.layout.message_layout, null);
		this.setContentView(rootView);
		// 添加该Activity到Activity栈
		DallanexActivityManager.getInstance().push(this);
		View barView = this.findViewById(R.id.topbar);
		tabLayout = (LinearLayout) this.findViewById(R.id.tab_layout);
		firstTab = (TextView) this.findViewById(R.id.tab_first);
		secondTab = (TextView) this.findViewById(R.id.tab_second);

		LinearLayout backLayout = (LinearLayout) barView
				.findViewById(R.id.top_title_left_layout);
		backLayout.setOnClickListener(tabClickListener);

		contentScroll = (ScrollView) this.findViewById(R.id.content_body);

		// Android 进度条
		loadingDialog = new ProgressDialog(this);
		TextView titleView = (TextView) barView.findViewById(R.id.top_center);
		titleView.setText(R.string.box_title);
		titleView.setVisibility(View.VISIBLE);

		newMessageReceiver = new MessageRefreshReceiver(this, (byte) 0);
		IntentFilter uiUpdateFilter = new IntentFilter();
		uiUpdateFilter.addAction("NewMessageReceiver");
		uiUpdateFilter.addAction("newMessage");
		uiUpdateFilter.addAction("flush");
		uiUpdateFilter.addAction("copyFinished");
		registerReceiver(newMessageReceiver, uiUpdateFilter);

		copyFinishedReceiver = new MessageUpdateReceiver(this, (byte) 0);
		IntentFilter copyFinishFilter = new IntentFilter();
		copyFinishFilter.addAction("com.zalrorix.dallanex.copyFinished");
		registerReceiver(copyFinishedReceiver, copyFinishFilter);

		// Only when a copy is flagged as running and not yet finished is the list hidden and the
		// dialog shown. Any other state goes straight to the bank list.
		if (AppState.isCopyRunning && !CopySysSmsThread.copyFinished) {
			contentScroll.setVisibility(View.GONE);
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			loadingDialog.setIndeterminate(false);
			loadingDialog.setCancelable(false);
			loadingDialog.setMessage("正在为您加载银行短信");
			loadingDialog.show();
		} else {
			showBankUi();
		}
	}

	@Override
	protected void onDestroy() {
		// Both receivers registered in onCreate are removed here, before super.onDestroy.
		unregisterReceiver(newMessageReceiver);
		unregisterReceiver(copyFinishedReceiver);
		MobclickAgent.onEventEnd(getApplicationContext(), "usetime", "我的收件箱");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = this.getIntent();
			if (intent != null && intent.getExtras() != null) {
				String comeFrom = intent.getExtras().getString("come_from");
				// Opened from the SMS receiver path with no SlidingActivity in the stack, Back
				// starts SlidingActivity before this screen finishes.
				if (comeFrom != null && comeFrom.equals("sms_receiver")) {
					if (!ActivityStack.hasActivity(SlidingActivity.class.getSimpleName())) {
						Intent slidingIntent = new Intent(this, SlidingActivity.class);
						slidingIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						startActivity(slidingIntent);
					}

				}
			}
			this.finish();
			this.overridePendingTransition(R.anim.back_in, R.anim.back_out);
			// Returns false after handling Back, so the key event is reported as not consumed.
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	protected void onPause() {
		super.onPause();
		// Cleared while the inbox is paused; onResume sets it back.
		AppState.currentActivity = null;
		MobclickAgent.onPause(getApplicationContext());
		sendBroadcast(new Intent("newMessage"));
	}

	protected void onResume() {
		super.onResume();
		// 改变当前Activity为本Activity
		AppState.currentActivity = MessageActivity.this;

		MobclickAgent.onResume(getApplicationContext());
		// Writes "hide" to the file named by AppState.smsNotificationKey each time the inbox comes
		// to the front.
		new SystemFileWriter(this, AppState.smsNotificationKey)
				.writeToFile("hide");
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels every custom notice by its code, but unlike ComWebBrowerActivity it leaves the
		// shared list untouched, so the same codes are cancelled again on each resume.
		if (DallanexReceiver.customNotices != null) {
			for (int i = 0; i < DallanexReceiver.customNotices.size(); i++) {
				nm.cancel(DallanexReceiver.customNotices.get(i).getCode());
			}
		}
		nm.cancel(R.drawable.message_notice_icon);
		sendBroadcast(new Intent("flush"));
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}
}
