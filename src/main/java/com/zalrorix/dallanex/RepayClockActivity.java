/*
 * Repayment reminder screen: onCreate collects bank ids from BankMgr, queries alarms for those ids
 * into a Cursor and shows them through AlarmListAdapter, and registers a receiver for the flush
 * and dialog actions. onResume picks between the list and an empty view with a looping loading
 * animation from the adapter count, and onDestroy closes the cursor, unregisters the receiver and
 * recycles cached bitmaps. The static helpers act on an activity passed in: they group banks, open
 * the bank search or load settings screen with a Messenger so that screen can reply to a Handler
 * here, and set or clear the reminder flag. Pressing back returns the alarm count with result code
 * 6.
 */
package com.zalrorix.dallanex;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.bank.BankListSearchActivity;
import com.zalrorix.dallanex.bank.data.BankGroup;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.bank.data.BankScope;
import com.zalrorix.dallanex.clock.Alarm;
import com.zalrorix.dallanex.clock.AlarmQueries;
import com.zalrorix.dallanex.clock.loadsetActivity;
import com.zalrorix.dallanex.database2.BankInfoHelper;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.receiver.alarmreceiver;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 还款闹钟页面
 */
public class RepayClockActivity extends YXBGeneralActivity {
	//Adapter
	AlarmListAdapter adapter = null;

	//加载动画
	AnimationDrawable loadingAnimation;
	//列表索引数据游标
	private Cursor cursor;
	//加载动画视图
	ImageView loadingAnimView;
	/**
	 * Created and registered in onCreate; receiverRegistered records that, so onDestroy only
	 * unregisters a receiver that was registered.
	 */
	private ClockChangeReceiver receiver = null;
	private boolean receiverRegistered = false;
	/**
	 * Click handler for the title bar's home button.
	 */
	private DataCollectViewClickListener callback = new RepayBackAction(this);

	//刷新列表的action
	String flushAction = "flush_list";
	//显示对话框的action
	private String showDialogAction = "show_dialog";

	ProgressDialog progressDialog = null;

	/** 计算距离指定时间剩余的天、小时、分钟 */
	public static long[] getCountdown(long time) {
		// Turns the millisecond gap into whole seconds and then splits it; leftover seconds are
		// dropped. Example: 90061000 ms ahead gives 90061 s, so min = 1501 % 60 = 1, hour = 25 %
		// 24 = 1, day = 1, returning {1, 1, 1}. A time already passed gives zero or negative
		// parts.
		time = (time - System.currentTimeMillis()) / 1000;
		long min = time / 60 % 60;
		long hour = time / 60 / 60 % 24;
		long day = time / 60 / 60 / 24;
		return new long[] { day, hour, min };
	}
	private ImageView clockButton = null;
	LayoutInflater inflater;
	BankInfoHelper helper = null;

	ListView listView = null;
	RelativeLayout emptyView;
	
	LinearLayout bottomBar;

	List<BankRecord> bankRecords;

	String pendingBankId = "";
	String pendingBankName = "";
	String pendingCardNo = "";
	
	/**
	 * Set by markReminderNeeded and reset by clearReminderFlag; nothing else in this class reads
	 * it.
	 */
	boolean needsReminder = false;
	public Handler handler = new Handler();

	Activity activity = null;
	
	/**
	 * AlarmManager.cancel finds the scheduled alarm by PendingIntent equality, which depends on
	 * the request code id, the receiver class and the action set here. Extras are not compared, so
	 * flag and clockId only refresh the stored extras through FLAG_UPDATE_CURRENT.
	 */
	public final void cancelAlarm(String flag, int id, String clockId) {
		Intent clockIntent = new Intent(RepayClockActivity.this,
				alarmreceiver.class);
		clockIntent.setAction("com.zalrorix.dallanex.clock.repeating");
		clockIntent.putExtra("playmode", flag);
		clockIntent.putExtra("id", String.valueOf(id));
		clockIntent.putExtra("music", clockId);
		AlarmManager am;
		am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(PendingIntent.getBroadcast(this, id, clockIntent,
				PendingIntent.FLAG_UPDATE_CURRENT));
	}

	static void markReminderNeeded(RepayClockActivity activity, long days, Alarm alarm) {
		// Sets the flag only when tempDaysOfMonth is exactly "0" and more than 31 days remain. For
		// example, 32 days sets it and 31 does not. It never resets the flag.
		if (alarm.tempDaysOfMonth.equals("0") && days > 31L) {
			activity.needsReminder = true;
		}
	}

	static void openLoadSettings(RepayClockActivity activity, Activity caller, String bankId, String bankName) {
		// FinishHandler gets both this activity and the caller; messages the settings screen sends
		// through the Messenger arrive at that handler on the thread that created it.
		Handler resultHandler = new Handler(new FinishHandler(activity, caller));
		Messenger messenger = new Messenger(resultHandler);
		Intent intent = new Intent(activity, loadsetActivity.class);
		intent.putExtra("messager", messenger);
		intent.putExtra("bankid", bankId);
		intent.putExtra("bankname", bankName);
		intent.putExtra("style", "loadstyle");
		// NO_USER_ACTION keeps the launch from counting as the user leaving this screen, so
		// onUserLeaveHint is not called here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		activity.startActivity(intent);
	}

	/** 按全国性银行和其他银行分组 */
	static List<BankGroup> groupBanksByScope(RepayClockActivity activity, List<BankRecord> banks) {
		// Keeps input order within each group, puts the nationwide group first and leaves out
		// empty groups, so the result has zero to two groups. Example: A nationwide, B other, C
		// nationwide gives [nationwide: A, C] then [other: B].
		List<BankGroup> groups = new ArrayList<BankGroup>();
		ArrayList<String> nationwideNames = new ArrayList<String>();
		ArrayList<String> otherNames = new ArrayList<String>();
		for (int i = 0; i < banks.size(); i++) {
			if (banks.get(i).getScope() == BankScope.NATIONWIDE) {
				nationwideNames.add(banks.get(i).getName());
			} else {
				otherNames.add(banks.get(i).getName());
			}
		}
		if (nationwideNames.size() > 0) {
			BankGroup group = new BankGroup();
			group.setTitle(activity.getResources().getString(R.string.nationwide_bank));
			group.setBanks(nationwideNames);
			groups.add(group);
		}
		if (otherNames.size() > 0) {
			BankGroup group = new BankGroup();
			group.setTitle(activity.getResources().getString(R.string.country_bank));
			group.setBanks(otherNames);
			groups.add(group);
		}
		return groups;
	}

	static void openBankSearch(RepayClockActivity activity, List<BankGroup> groups) {
		// A null or empty group list launches nothing.
		if (groups != null && groups.size() != 0) {
			Handler resultHandler = new Handler(new BankInfoHandler(activity));
			Messenger messenger = new Messenger(resultHandler);
			Intent intent = new Intent(activity, BankListSearchActivity.class);
			// The list built by groupBanksByScope is an ArrayList, which implements Serializable,
			// so it can be passed as one extra.
			intent.putExtra("data", (Serializable) groups);
			intent.putExtra("showalert", false);
			intent.putExtra("messager", messenger);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			activity.startActivity(intent);
		}
	}

	/**
	 * Always returns false after clearing the flag.
	 */
	static boolean clearReminderFlag(RepayClockActivity activity) {
		activity.needsReminder = false;
		return false;
	}
	
	/**
	 * Holds bank ids, not names; built once in onCreate and reused by refreshAlarms.
	 */
	ArrayList<String> repayNames = null;

	/**
	 * Requeries with the same id list and hands the new cursor to the adapter. The cursor field
	 * now refers to the newest cursor, so onDestroy closes that one. This needs the adapter, so it
	 * can only run after onCreate.
	 */
	void refreshAlarms() {
		cursor = AlarmQueries.queryByBankIds(getContentResolver(), repayNames);
		adapter.changeCursor(cursor);
	}
	
	/**
	 * Every non-null bitmap left here is recycled and the map is emptied in onDestroy.
	 */
	HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 100 closes this screen whatever the request code was.
		switch (resultCode) {
		case 100:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the usage timing event that onDestroy ends with the same event id and label.
		MobclickAgent.onEventBegin(getApplicationContext(),"usetime","还款闹钟");
		AppState.currentActivity = RepayClockActivity.this;
		setContentView(R.layout.repay_clock);
		PreferencesManager.init(RepayClockActivity.this);
		bottomBar = (LinearLayout)findViewById(R.id.clock_bottom_bar);
		bottomBar.bringToFront();
		((Button) findViewById(R.id.action_nav_home)).setOnClickListener(callback);
		clockButton = (ImageView) findViewById(R.id.clock_add);
		clockButton.bringToFront();
		clockButton.setOnClickListener(new RepayAddAction(RepayClockActivity.this));
		
		// The receiver must be registered before receiverRegistered is set, or onDestroy would try
		// to unregister one that never was.
		receiver = new ClockChangeReceiver(this, (byte) 0);
		IntentFilter msgFilter = new IntentFilter();
		msgFilter.addAction(flushAction);
		msgFilter.addAction(showDialogAction);
		registerReceiver(receiver, msgFilter);
		receiverRegistered = true;
	  
		TextView tv = (TextView) findViewById(R.id.action_title);
		tv.setText(getString(R.string.repay_reminder));
		tv.setVisibility(View.VISIBLE);
		
		loadingAnimView = (ImageView) findViewById(R.id.clock_anim);
		emptyView = (RelativeLayout) findViewById(R.id.clock_empty);
		loadingAnimation = (AnimationDrawable) loadingAnimView.getBackground();
		// Kept hidden until onResume decides between the list and the empty view.
		emptyView.setVisibility(View.INVISIBLE);
		inflater = LayoutInflater.from(this);
		// A null bank list leaves the id list empty, and the alarm query still runs with it.
		List<BankRecord> banks = BankMgr.getInstance().listAllBanks();
		repayNames = new ArrayList<String>();
		if (null != banks) {
			for (int i = 0; i < banks.size(); i++) {
				repayNames.add(banks.get(i).getBankId());
			}
		}
		cursor = AlarmQueries.queryByBankIds(
				getContentResolver(), repayNames);
		listView = (ListView) findViewById(R.id.list);
		// A cache color hint of 0 is transparent, so the list background shows through while
		// scrolling.
		listView.setCacheColorHint(0);
		adapter = new AlarmListAdapter(this, this, cursor);
		listView.setAdapter(adapter);
		listView.setVerticalScrollBarEnabled(true);
		listView.setOnCreateContextMenuListener(this);
		progressDialog = new ProgressDialog(this);
	}

	@Override
	protected void onDestroy() {
		if (cursor != null) {
			cursor.close();
		}

		if (receiverRegistered) {
			unregisterReceiver(receiver);
		}
		MobclickAgent.onEventEnd(getApplicationContext(),"usetime","还款闹钟");
		
		// Recycles each cached bitmap, skipping nulls. Any exception is logged, and the finally
		// block empties the map either way.
		try {
			Iterator<Bitmap> iterator = bitmapCache.values().iterator();
			while(iterator.hasNext()) {
				Bitmap bitmap = iterator.next();
				if (null != bitmap) {
					bitmap.recycle();
				}
			}
		} catch(Exception e) {
			LogWriter.printLog(android.util.Log.ERROR, "RepayClockActivity", StackTraces.stackTraceToString(e));
		} finally {
			bitmapCache.clear();
		}

		super.onDestroy();
	}

	@Override
	public final String buildContent(ContentBuilder builder) {
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns result code 6 with the current alarm count before finishing. The key is
		// still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("count", adapter.getCount());
			setResult(6, intent);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_ALARM;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_REPAY_CLOCK;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
		if (adapter.getCount() == 0) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}

		// The count is checked only here, so a list refreshed later through refreshAlarms does not
		// switch views until the next resume. With no alarms, the empty view is shown and the
		// loading animation keeps running until onStop.
		if (adapter.getCount() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			loadingAnimation.stop();
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			loadingAnimation.start(); 
		}
		AppState.currentActivity = this; 
	}

	@Override
	protected void onStop() {
		// Stops the animation started in onResume so it does not keep running while the screen is
		// hidden.
		loadingAnimation.stop();
		super.onStop();
	}
	
	@Override  
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    // Every focus change starts a new thread: a start thread when focus is gained and a stop
	    // thread when it is lost.
	    if (hasFocus){
	    	RepayClockStartThread clockStartThread = new RepayClockStartThread(this);
	    	clockStartThread.start();
	    } else {
	    	RepayClockStopThread stopThread = new RepayClockStopThread(this); 
	    	stopThread.start();
	    }
	}
}
