/*
 * Shows the user's collected offers. onCreate builds a bank id-to-name map and wires up the title
 * bar and list. It then requests page "0" through loadCollectList, with collectCallback handling
 * the response, and registers CollectReceiver for "collect", "flush_list" and "login_success". The
 * receiver and listener classes read and write package-private fields such as collectItems,
 * currentItem, selectedItemId, removePosition, collectCount, alertBodies, listAdapter and the
 * views. onDestroy unregisters the receiver and ends the "usetime" analytics event that onCreate
 * began.
 */
package com.zalrorix.dallanex.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.payment.model.PaymentRecord;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.parser.PreferentialListRequest;
import com.zalrorix.dallanex.ui.surroundpromote.ImageDownloader;
import com.umeng.analytics.MobclickAgent;

import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectActivity extends YXBGeneralActivity {

	BaseAdapter listAdapter = null;

	String currentStatus = "";

	View contentView = null;
	View titleBarView;

	/**
	 * Each row is a String[]; rows added through currentItem carry 9 entries.
	 */
	ArrayList<String[]> collectItems = null;

	ListView listView = null;
	private ArrayList<String> pendingItems = null;
	private CollectReceiver collectReceiver = null;
	private boolean receiverRegistered = false;

	/**
	 * CollectReceiver compares this with a cancel broadcast's "itemid" before it removes the row
	 * at removePosition.
	 */
	String selectedItemId = "";

	// 收藏的数目
	int collectCount = 0;

	RelativeLayout emptyView = null;
	LinearLayout emptyHintLayout = null;
	private Button refreshButton = null;
	private LinearLayout titleLayout;


	/**
	 * Maps item id to its alert. "flush_list" broadcasts fill and empty it. A Hashtable rejects
	 * null keys and values.
	 */
	Hashtable<String, PaymentRecord> alertBodies = null;

	/**
	 * 列表中长按的索引
	 */
	int removePosition;

	String[] currentItem = new String[9];
	/**
	 * Keys are String.valueOf of each bank's id. The map stays empty when BankMgr returns null or
	 * no banks.
	 */
	HashMap<String, String> bankNameById = null;

	private TextView titleTextView;

	ImageDownloader promoShareHelper;

	/** 标题栏监听 */
	private View.OnClickListener titleClickListener = new FinishClickListener(this);

	/** 网络请求回调 */
	private ResultCallback collectCallback = new CollectResponseCallback(this);

	/**
	 * 复制当前收藏项的内容
	 */
	static void setCurrentItem(MyCollectActivity activity, String[] item) {
		// currentItem always has 9 slots, so each call allocates a fresh array. Rows already
		// appended by reference from an earlier currentItem therefore stay unchanged.
		if (activity.currentItem.length > 0) {
			activity.currentItem = new String[9];
		}
		// item must have at least 9 entries, or the copy throws ArrayIndexOutOfBoundsException.
		// Entries past index 8 are ignored.
		activity.currentItem[0] = item[0];
		activity.currentItem[1] = item[1];
		activity.currentItem[2] = item[2];
		activity.currentItem[3] = item[3];
		activity.currentItem[4] = item[4];
		activity.currentItem[5] = item[5];
		activity.currentItem[6] = item[6];
		activity.currentItem[7] = item[7];
		activity.currentItem[8] = item[8];
	}

	/**
	 * 加载我的收藏List
	 */
	void loadCollectList(String pageNum) {
		// String.valueOf returns a non-null string unchanged and turns null into "null".
		String page = String.valueOf(pageNum);
		currentStatus = pageNum;
		SharedPreferences prefs = getSharedPreferences("app_cfg",
				Context.MODE_PRIVATE);
		String mobileNumber = prefs.getString("mobile_number", "");
		AccountFlow dataLoader = new AccountFlow();
		// Unlike the profile save, this request shows a progress dialog and enables relogin.
		dataLoader.setDialogEnabled(true);
		dataLoader.enableRelogin();
		AppConfig appConfig = new AppConfig(this);
		String requestURL = appConfig.getConfig("bankinfo_url");
		requestURL = StringUtil.expandPlaceholders(this, requestURL, null, null, null, null);
		PreferentialListRequest request = new PreferentialListRequest(page, mobileNumber,this, "1");

		dataLoader.startLoginFlowDefault(this, requestURL,collectCallback,request,"xml");
	}

	/**
	 * 提示重新登录
	 */
	static void showReloginDialog(MyCollectActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("您需要重新登录");
		builder.setPositiveButton("确定", new LogoutClickListener(activity));
		builder.setNegativeButton("取消", null);
		AlertDialog dialog = builder.create();
		// The dialog cannot be cancelled with back, so only "确定", which runs LogoutClickListener,
		// or "取消" closes it.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_DISCOUNT;
	}

	@Override
	public final String buildContent(ContentBuilder b) {
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_MY_COLLECT;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.zalrorix.dallanex.AppState.currentActivity = this;
		setContentView(R.layout.my_collect);
		DallanexActivityManager.getInstance().push(this);
		// onDestroy ends this event with the same "usetime" key and label.
		MobclickAgent.onEventBegin(this, "usetime", "周边优惠收藏");

		collectItems = new ArrayList<String[]>();
		alertBodies = new Hashtable<String, PaymentRecord>();

		bankNameById = new HashMap<String, String>();
		List<BankRecord> banks = BankMgr.getInstance().listAllBanks();

		if (banks != null && banks.size() > 0) {
			for (BankRecord record : banks) {
				bankNameById.put(String.valueOf(record.getId()), record.getName());
			}
		}

		titleBarView = this.findViewById(R.id.my_title);
		titleLayout = (LinearLayout) titleBarView.findViewById(R.id.comm_head_leftRL);
		
		titleTextView = (TextView) titleBarView.findViewById(R.id.comm_head_text);
		titleLayout.setOnClickListener(new FinishWithAnimationListener(this));
		titleTextView.setText(getString(R.string.my_collect));
		
		emptyView = (RelativeLayout) findViewById(R.id.collect_not_exist_rl);
		emptyHintLayout = (LinearLayout) findViewById(R.id.comm_body_order_not_exist_ll);
		refreshButton = (Button) findViewById(R.id.comm_body_order_not_exist_refresh);
		// The refresh button in the empty-state layout is hidden from the start.
		refreshButton.setVisibility(View.GONE);
		listView = (ListView) this.findViewById(R.id.collect_lv);
		listView.setOnItemClickListener(new CollectItemClickListener(this));
		listView.setOnItemLongClickListener(new CollectItemLongClickListener(this));
		// The request starts before the receiver is registered.
		loadCollectList("0");

		// 广播接收是否收藏
		collectReceiver = new CollectReceiver(this);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("collect");
		intentFilter.addAction("flush_list");
		intentFilter.addAction("login_success");
		registerReceiver(collectReceiver, intentFilter);
		receiverRegistered = true;

	}

	@Override
	protected void onDestroy() {
		if (receiverRegistered) {
			unregisterReceiver(collectReceiver);
		}

		MobclickAgent.onEventEnd(this, "usetime", "周边优惠收藏");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both conditions must hold to switch from the empty view to the list. Otherwise
		// visibility is left as it is.
		if (collectCount > 0 && collectItems.size() > 0) {
			emptyView.setVisibility(RelativeLayout.GONE);
			listView.setVisibility(ListView.VISIBLE);
			emptyHintLayout.setVisibility(LinearLayout.GONE);
		}
		MobclickAgent.onResume(getApplicationContext());
		com.zalrorix.dallanex.AppState.currentActivity = this;
	}
}
