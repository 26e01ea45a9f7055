/*
 * Shows a progress screen while collected data is processed, animating three counters toward
 * target totals. loadTotals reads the message count, the card count from CardDao with filter type
 * 16, and the sum of the MyMoneyManager record and bill counts. refreshCounts then raises each
 * shown value by one per call, re-posting refreshDoneMarker to uiHandler every 10 ms until all
 * match. Once they match, scheduleNextPoll fills the ring and posts delayTask to pollHandler one
 * second later. startCopySms runs CopySysSmsThread with a ProgressHandler; a receiver registered
 * once in onCreate is released in onDestroy.
 */
package com.zalrorix.dallanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalrorix.dallanex.cardManager.CardManager;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card.CardFilter;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.progess.ring.RingProgess;

import java.util.TimerTask;

/**
 * 做数据处理时的进度页面UI
 */
public class MyMoneyDataProcessActivity extends YXBGeneralActivity {
	private final String logTag = "MyMoneyDataProcessActivity";
	private BroadcastReceiver receiver = null;

	TextView allsmscount; // 短信总数
	TextView smscount; // 有效短信数

	TextView cardcount; // 银行卡数
	TextView recordcount; // 交易记录数

	ImageView allsmscountimg; // 总数短信图标
	ImageView smscountimg; // 有效短信图标
	ImageView cardcountimg; // 银行卡数图标
	ImageView recordcountimg; // 交易记录数图标

	int pendingCount = 0;
	int shownSmsCount = 0; // 有效短信数当前显示值
	/**
	 * Shown in the cardcount view and compared against recordTotal, the card total from CardDao.
	 */
	int shownRecordCount = 0; // 银行卡数当前显示值
	/**
	 * Shown in the recordcount view and compared against cardTotal, the record plus bill total.
	 */
	int shownCardCount = 0; // 交易记录数当前显示值

	private int reservedCount = 0;
	int smsTotal = 0; // 有效短信目标值，用于计算过程
	long recordTotal = 0; // 银行卡数目标值，用于计算过程
	int cardTotal = 0; // 交易记录数目标值，用于计算过程
	private final int smsRefreshTotal = 3;
	int cardRefreshTotal = 3;

	/**
	 * Message codes for uiHandler. copyDoneMarker is sent once, one second into onCreate, and
	 * refreshDoneMarker drives the 10 ms counter ticks; both serve only as identifiers.
	 */
	private final int copyDoneMarker = 19830424;

	private final int refreshDoneMarker = 19850412;

	RingProgess progressRing = null; // 进度条

	private ViewFlipper flipper = null;

	CopySysSmsThread copySmsTask = null;

	private final int sentinelCode = 12345;

	/**
	 * Read from the dest_class extra in onCreate; stays null when the extra is absent.
	 */
	String destClassName = null;

	/**
	 * TimerTask implements Runnable, so scheduleNextPoll can post it straight to pollHandler.
	 */
	TimerTask delayTask = new DelayTask(this);
	Handler uiHandler = new UiHandler(this);
	Handler pollHandler = new PollHandler(this);

	void updateProgress(int total, int current, String from) {
		// Integer percent, so 3 of 8 logs 37. total must not be 0, or the division throws
		// ArithmeticException.
		LogWriter.log(Log.INFO, logTag, "percent=" + current * 100 / total + ", from " + from);
		progressRing.updateScanProgress(total, current);
	}

	final void scheduleNextPoll() {
		// Posts delayTask one second later and shows the ring as full.
		pollHandler.postDelayed(delayTask, 1000);
		progressRing.updateScanProgress(100, 100);
	}

	// 启动短信复制线程
	void startCopySms() {
		// The previous app version from preferences, 0 when never stored, is handed to the copy
		// thread.
		int oldVersion = getSharedPreferences("app_cfg", Context.MODE_PRIVATE).getInt("key_old_appversion", 0);
		copySmsTask = new CopySysSmsThread("COPYSMS", getApplicationContext(), new ProgressHandler(), oldVersion);
		copySmsTask.setUserId();
		copySmsTask.start();
		// Marks the copy as launched in the shared AppState once the thread has started.
		AppState.smsCopyStarted = true;
	}

	// 每次把各项显示数字加一，全部到达目标值后结束刷新
	void refreshCounts() {
		// Stays true only if no counter moved this call. With smsTotal 3 and nothing shown, three
		// calls 10 ms apart show 1, 2 and 3, and the fourth call finds nothing to raise and hands
		// over to scheduleNextPoll.
		boolean finished = true;
		if (smsTotal > shownSmsCount) {
			shownSmsCount++;
			if (shownSmsCount != 0) {
				smscount.setText(Html.fromHtml(getString(R.string.dataprocess_text10)
						+ " <font color=\"#ff9c00\">" + String.valueOf(shownSmsCount) + "</font> "
						+ getString(R.string.dataprocess_text6)));
			}
			finished = false;
		}
		if (recordTotal > shownRecordCount) {
			shownRecordCount++;
			cardcount.setText(Html.fromHtml(getString(R.string.dataprocess_text7)
					+ " <font color=\"#ff9c00\">" + String.valueOf(shownRecordCount) + "</font> "
					+ getString(R.string.dataprocess_text8)));
			finished = false;
		}
		if (cardTotal > shownCardCount) {
			shownCardCount++;
			recordcount.setText(Html.fromHtml(getString(R.string.dataprocess_text9)
					+ " <font color=\"#ff9c00\">" + String.valueOf(shownCardCount) + "</font> "
					+ getString(R.string.dataprocess_text6)));
			finished = false;
		}
		if (finished) {
			scheduleNextPoll();
		} else {
			uiHandler.sendEmptyMessageDelayed(refreshDoneMarker, 10);
		}
	}

	// 读取各项目标值
	void loadTotals() {
		// Totals are read fresh on each call.
		smsTotal = new SmsDatabaseHelper2(this).countAll();
		CardFilter filter = new CardFilter();
		filter.setType(16);
		CardDao.getInstance();
		recordTotal = CardDao.countCards(filter);
		MyMoneyManager.getInstance();
		int recordCount = MyMoneyManager.getRecordCount();
		MyMoneyManager.getInstance();
		cardTotal = recordCount + MyMoneyManager.getBillCount();
		// If the shown values already reach every total, skip the ticking and go straight to
		// polling; otherwise start the 10 ms ticks.
		if (smsTotal <= shownSmsCount && recordTotal <= shownRecordCount && cardTotal <= shownCardCount) {
			scheduleNextPoll();
		} else {
			uiHandler.sendEmptyMessageDelayed(refreshDoneMarker, 10);
		}
	}

	@Override
	public String getModuleName() {
		return DataCollectActionData.MODULE_MY_MONEY;
	}

	@Override
	public String buildContent(ContentBuilder cb) {
		return null;
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_DATA_PROCESS;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.currentActivity = this;
		setContentView(R.layout.dataprocesslayout);
		allsmscount = (TextView) findViewById(R.id.allsmscount); // 短信总数
		smscount = (TextView) findViewById(R.id.smscount); // 有效短信数
		cardcount = (TextView) findViewById(R.id.cardcount); // 银行卡数
		recordcount = (TextView) findViewById(R.id.recordcount); // 交易记录数

		allsmscountimg = (ImageView) findViewById(R.id.allsmscountimg); // 总数短信图标
		smscountimg = (ImageView) findViewById(R.id.smscountimg); // 有效短信图标
		cardcountimg = (ImageView) findViewById(R.id.cardcountimg); // 银行卡数图标
		recordcountimg = (ImageView) findViewById(R.id.recordcountimg); // 交易记录数图标

		progressRing = (RingProgess) findViewById(R.id.progress); // 进度条
		// The ring starts in mode 1 at 0 of 100.
		progressRing.setMode(1);
		progressRing.resetSize();
		progressRing.updateScanProgress(100, 0); // 初始进度为0
		flipper = (ViewFlipper) findViewById(R.id.flipper);

		// The flipper may be absent from the layout, so it is checked here and again in onPause
		// and onResume.
		if (flipper != null) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_down_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_top_out));
		}

		// Registered only while receiver is null, so one receiver is attached per instance;
		// onDestroy unregisters it.
		if (receiver == null) {
			receiver = new MessageReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("show_sms_count");
			filter.addAction("show_card_count");
			filter.addAction("show_record_count");
			filter.addAction("com.zalrorix.dallanex.scan_finish");
			filter.addAction(CardManager.ACTION_CARDS_SCANNED);
			filter.addAction("sms_insert_db");
			filter.addAction("insert_yxbdb");
			filter.addAction("getNewRecord");
			filter.addAction("NewMessageReceiver");
			registerReceiver(receiver, filter);
		}
		// 立即进行一次闪动
		uiHandler.sendEmptyMessageDelayed(copyDoneMarker, 1000);

		if (getIntent() != null) {
			destClassName = getIntent().getStringExtra("dest_class");
		}
		// Paired with the true value set in onDestroy.
		AppState.destroyed = false;// 入口activity重置为未销毁
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		AppState.destroyed = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听返回按钮，回到桌面

		boolean result = false;
		// Back launches the home screen instead of passing to super, so this key does not finish
		// the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivity(intent);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Flipping pauses with the activity and restarts in onResume.
		if (flipper != null) {
			flipper.stopFlipping();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AppState.currentActivity = this;

		if (flipper != null) {
			flipper.startFlipping();
		}
	}
}
