package com.zalrorix.dallanex.ui.scansms;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.CopySysSmsThread;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.card.CardDao;
import com.zalrorix.dallanex.card.CardFilter;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.card2.Record;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper2;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.myMoney.AccountDetailCache;
import com.zalrorix.dallanex.myMoney.MyMoneyManager;
import com.zalrorix.dallanex.myMoney.bill.AccountRecord;
import com.zalrorix.dallanex.ui.util.AmountFormat;
import com.zalrorix.dallanex.ui.util.ImageCache;

import java.text.DecimalFormat;

/**
 * Scan progress screen. It starts the SMS copy thread after 1 s and listens for scan broadcasts.
 * It counts SMS, cards and records up one step per 10 ms tick. It then opens the activity named by
 * the "dest_class" extra after 2 s.
 */
public class DallanexScanSmsProcessActivity extends YXBGeneralActivity {
	private final String logTag = "DallanexScanSmsProcessActivity";
	private BroadcastReceiver scanReceiver = null;
	/**
	 * shown* hold what the screen currently displays, and total* are the targets. StageHandler
	 * raises shown toward total.
	 */
	int shownSmsCount = 0;
	int shownCardCount = 0;
	int shownRecordCount = 0;

	int totalSmsCount = 0;
	long totalCardCount = 0;
	int totalRecordCount = 0;

	private View rootView;

	private TextView titleText;
	private LinearLayout footerLayout;

	TextView smsCountText;
	TextView cardCountText;
	TextView recordCountText;
	private TextView percentText;
	ProgressBar progressBar;
	private ViewFlipper flipper;
	int scanMessageWhat = 100001;
	/**
	 * These must equal the literals 19830424 and 19850412 that StageHandler compares against, or
	 * that stage never runs.
	 */
	final private int initMessage = 19830424;
	final private int stepMessage = 19850412;
	LayoutInflater inflater;
	/**
	 * Must equal the 1 that ProgressHandler checks.
	 */
	private final int updateWhat = 1;
	CopySysSmsThread copySmsTask = null;
	final private int requestCode = 12345;

	private LinearLayout smsStatsLayout;
	LinearLayout cardStatsLayout;
	TextView bankTotalText, bankDetailText;
	TextView walletTotalText, secondaryAmountText;
	private TextView totalAmountText, pendingAmountText;

	String destClassName = null;
	CardBean cardInfo = null;
	AccountRecord moneyInfo = null;
	Record smsInfo = null;

	private int fromSource = 0;

	LinearLayout bottomLayout;
	TextView detailText;
	ImageView scanAnimView;
	AnimationDrawable scanAnimation;

	long scanStartTime;
	long scanHeight = 0;
	long totalIncome = 0;
	long totalExpense = 0;

	public Handler mainHandler = new Handler();

	/**
	 * The amount is in hundredths. For example, 12345 gives "123.45" and -5 gives "-0.05".
	 */
	static String formatAmount(long amount) {
		return new DecimalFormat("0.00").format(amount / 100.0);
	}

	/**
	 * max must be nonzero because of the integer division. For example, progress 37 of max 50
	 * shows 74.
	 */
	final void updateProgress(int progress, int max) {
		int percent = progress * 100 / max;
		percentText.setText("" + percent);
		progressBar.setMax(max);
		progressBar.setProgress(progress);
	}

	/**
	 * A total of zero is logged as 0% and sends nothing, so updateProgress never divides by zero.
	 * Posting through progressHandler lets callers on other threads update the bar.
	 */
	final void reportProgress(int total, int done, String from) {
		LogWriter.printLog(Log.INFO, logTag, "percent="
				+ (total != 0 ? done * 100 / total : 0) + ", from " + from);
		if (total != 0) {
			Message msg = Message.obtain();
			msg.what = updateWhat;
			msg.arg1 = total;
			msg.arg2 = done;
			progressHandler.sendMessage(msg);
		}
	}

	/**
	 * A null card still adds an item with the layout's default texts. Inserting at index 0 puts
	 * the newest card on top.
	 */
	static void addCardView(DallanexScanSmsProcessActivity activity,
			LinearLayout parent, CardBean card) {
		View itemView = activity.inflater.inflate(R.layout.scan_card_item, null);
		ImageView bankIcon = (ImageView) itemView
				.findViewById(R.id.scan_card_icon);
		TextView bankNameText = (TextView) itemView
				.findViewById(R.id.scan_card_bank_name);
		TextView cardNumberText = (TextView) itemView
				.findViewById(R.id.scan_card_number);
		TextView cardTypeText = (TextView) itemView
				.findViewById(R.id.scan_card_type);
		LinearLayout amountLayout = (LinearLayout) itemView
				.findViewById(R.id.scan_card_amount_layout);
		ImageView arrowView = (ImageView) itemView
				.findViewById(R.id.scan_card_arrow);
		if (card != null) {
			String iconPath = ImageCache.getBankLogoPath(activity,
					card.getCardNumber());
			if (iconPath != null) {
				bankIcon.setImageBitmap(BitmapFactory.decodeFile(iconPath));
			}
			bankNameText.setText(card.getBankName());
			// 优先显示备注, 其次尾号
			if (card.getNote() != null && card.getNote().length() > 0) {
				cardNumberText.setText(card.getNote());
			} else if (card.getTailNumber() == null
					|| card.getTailNumber().trim().equals("")) {
				if (card.getLastDigits() != null
						&& card.getLastDigits().length() > 0) {
					cardNumberText.setText(card.getLastDigits());
				} else {
					cardNumberText.setText("无尾号卡");
				}
			} else {
				cardNumberText.setText(card.getTailNumber());
			}
			// Only flag 2 shows as disabled; every other value shows as enabled.
			if (card.getFlag() == 2) {
				cardTypeText.setText(R.string.card_disabled);
			} else {
				cardTypeText.setText(R.string.card_enabled);
			}
		}
		arrowView.setVisibility(View.INVISIBLE);
		amountLayout.setVisibility(View.INVISIBLE);
		parent.addView(itemView, 0);
	}

	/**
	 * Shows 100%, then waits 2 s so the full bar is visible before FinishHandler leaves. 123789
	 * must match FinishHandler.
	 */
	final void finishScan() {
		reportProgress(100, 100, "finish");
		finishHandler.sendEmptyMessageDelayed(123789, 2000);
	}

	// 统计扫描结果后开始逐步显示计数
	static void countScanResults(DallanexScanSmsProcessActivity activity) {
		activity.scanHandler.sendEmptyMessage(activity.scanMessageWhat);
		activity.totalSmsCount = new SmsDatabaseHelper2(activity).countAll();
		CardFilter query = new CardFilter();
		// CardDao is opened before counting.
		CardDao.open();
		activity.totalCardCount = CardDao.countCards(query);
		MyMoneyManager.getInstance();
		int recordCount = MyMoneyManager.getRecordCount();
		MyMoneyManager.getInstance();
		activity.totalRecordCount = recordCount + MyMoneyManager.getBillCount();
		if (activity.totalSmsCount <= activity.shownSmsCount
				&& activity.totalCardCount <= activity.shownCardCount
				&& activity.totalRecordCount <= activity.shownRecordCount) {
			activity.finishScan();
		} else {
			activity.stageHandler.sendEmptyMessageDelayed(activity.stepMessage, 10);
			activity.progressBar.setProgress(100);
		}
	}

	// 扫描结果的处理
	Handler scanHandler = new ScanResultHandler(this);

	Handler stageHandler = new StageHandler(this);

	private Handler finishHandler = new FinishHandler(this);

	Handler progressHandler = new ProgressHandler(this);

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_MY_MONEY;
	}

	@Override
	public final String buildContent(ContentBuilder builder) {
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_DATA_PROCESS;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.currentActivity = this;
		setContentView(R.layout.dallanex_scan_sms_layout);
		// Uses AppState.currentActivity, which was set to this activity two lines above.
		inflater = LayoutInflater.from(AppState.currentActivity);

		rootView = findViewById(R.id.root_layout);

		titleText = (TextView) findViewById(R.id.layout_head_text);
		footerLayout = (LinearLayout) rootView
				.findViewById(R.id.bottom_menu);
		titleText.setText(R.string.dallanex_scan_sms);
		footerLayout.setVisibility(View.INVISIBLE);

		smsCountText = (TextView) findViewById(R.id.sms_count);
		cardCountText = (TextView) findViewById(R.id.card_count);
		recordCountText = (TextView) findViewById(R.id.record_count);
		percentText = (TextView) findViewById(R.id.scan_percent_text);
		progressBar = (ProgressBar) findViewById(R.id.scan_process_bar);

		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		detailText = (TextView) findViewById(R.id.detail_text);

		scanAnimView = (ImageView) findViewById(R.id.scan_anim_view);
		scanAnimation = (AnimationDrawable) scanAnimView.getBackground();

		totalAmountText = (TextView) findViewById(R.id.total_amount_value);
		pendingAmountText = (TextView) findViewById(R.id.pending_amount_value);

		smsStatsLayout = (LinearLayout) findViewById(R.id.sms_stats_layout);
		cardStatsLayout = (LinearLayout) findViewById(R.id.card_stats_layout);

		bankTotalText = (TextView) findViewById(R.id.bank_card_amount);
		bankDetailText = (TextView) findViewById(R.id.bank_card_amount_detail);

		walletTotalText = (TextView) findViewById(R.id.wallet_amount);
		secondaryAmountText = (TextView) findViewById(R.id.wallet_amount_detail);

		// "dest_class" names the activity FinishHandler opens. Without it, the scan ends with only
		// a log entry.
		if (this.getIntent() != null) {
			this.fromSource = this.getIntent().getIntExtra("from", 0);
			this.destClassName = this.getIntent()
					.getStringExtra("dest_class");
		}
		// Source 0 hides the stats and shows zero amounts split into integer and decimal parts.
		// Any other source shows the stats with plain 0.00 totals.
		if (fromSource == 0) {
			smsStatsLayout.setVisibility(View.INVISIBLE);
			cardStatsLayout.setVisibility(View.INVISIBLE);

			bankTotalText.setText(AmountFormat.toIntegerPart("0"));
			bankDetailText.setText(AmountFormat.decimalPart("0"));
			walletTotalText.setText(AmountFormat.toIntegerPart("0"));
			secondaryAmountText.setText(AmountFormat.decimalPart("0"));
		} else {
			smsStatsLayout.setVisibility(View.VISIBLE);
			cardStatsLayout.setVisibility(View.VISIBLE);

			totalAmountText.setText("0.00");
			pendingAmountText.setText("0.00");
		}

		// 信息播放
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		if (flipper != null) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_up_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_up_out));
		}

		updateProgress(0, 100);
		// The receiver is registered once per instance, and onDestroy unregisters it only when it
		// is set.
		if (scanReceiver == null) {
			scanReceiver = new ScanSmsProcessReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("show_sms_count");
			filter.addAction("show_card_count");
			filter.addAction("show_record_count");
			filter.addAction("com.zalrorix.dallanex.scan_finish");
			filter.addAction("com.zalrorix.dallanex.myoney.scan_progress");
			filter.addAction("sms_insert_db");
			filter.addAction("insert_yxbdb");
			filter.addAction("getNewRecord");
			filter.addAction("NewMessageReceiver");

			registerReceiver(scanReceiver, filter);
		}

		/* 1秒后开始第一次复制请求 */
		stageHandler.sendEmptyMessageDelayed(initMessage, 1000);
		// Notifications stay off while this screen exists, and onDestroy turns them back on.
		AppState.isNotificationEnabled = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (scanReceiver != null) {
			this.unregisterReceiver(scanReceiver);
		}
		scanAnimation.stop();
		AppState.isNotificationEnabled = true;
		AccountDetailCache.getInstance().clearCache();
		CardDao.open();
		CardDao.close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back sends the user to the home screen instead of finishing this activity, and returns
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(Intent.ACTION_MAIN);
			myIntent.addCategory(Intent.CATEGORY_HOME);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			this.startActivity(myIntent);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The flipper runs only while the activity is in the foreground and restarts in onResume.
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

	/**
	 * 确保用户回到程序时扫描动画有效
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Both threads only post back to mainHandler, so the drawable is still changed on the main
		// thread.
		if (hasFocus) {
			Thread t = new AnimationStartThread(this);
			t.start();
		} else {
			Thread t = new AnimationStopThread(this);
			t.start();
		}
	}
}
