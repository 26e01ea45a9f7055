/*
 * Screen for choosing a bank from a grouped, searchable list. onCreate turns the groups passed in
 * the intent into BankItem rows, places every recommended row before the other rows, copies the
 * result into allBanks as the search source, and binds displayList to the adapter.
 * BankSearchTextWatcher refills displayList from allBanks as the user types, and
 * BankItemClickListener sends the chosen bank back through replyMessenger. A floating letter popup
 * is added to the window for the side bar, and onDestroy removes it and recycles the cached logos.
 */
package com.zalrorix.dallanex.bank;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Messenger;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankQuery;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.bankservice.SideBar;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import org.zalrorix.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

/**
 * 添加银行---搜索银行列表 List ->[id, name, logo, pinyin]
 */
public class BankListSearchActivity extends YXBGeneralActivity {
	private final String tag = "BankListSearchActivity";
	/** 搜索框 */
	private EditText searchInput = null;
	/** 搜索后显示的银行列表 */
	ListView listView = null;
	/** 当前界面显示的数据 */
	ArrayList<BankItem> displayList = null;
	/** 推荐银行数据列表 */
	private ArrayList<BankItem> topBanks = null;
	/** 其它银行数据列表 */
	private ArrayList<BankItem> otherBanks = null;
	/** 全部银行卡数据，快速收索使用 */
	ArrayList<BankItem> allBanks = null;
	/** 上一个页面传递的银行分类列表 */
	private List<com.zalrorix.dallanex.bank.data.BankItem> bankGroups;
	/** 银行列表adapter */
	BankListAdapter bankAdapter = null;
	/** 是否显示标题 */
	boolean showTitle = true;
	/** 是否显示推荐图标 */
	private boolean showAlert = false;
	/** 页面标题 */
	private String title = null;
	/** 回送参数所用的handler */
	Messenger replyMessenger = null;

	/** 缓存新运行期间所有加载过的logo图标，最后销毁 */
	private HashMap<String, Bitmap> logoCache = new HashMap<String, Bitmap>();

	/**
	 * Kept so that onDestroy can remove the popup view this screen added to the window.
	 */
	private WindowManager windowManager;
	/**
	 * An overlay view handed to the side bar as its hint view. It starts invisible.
	 */
	private TextView letterPopup;
	private SideBar sideBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.currentActivity = this;
		setContentView(R.layout.bankselect);

		// Intent extras: "data" (the groups), "showtitle", "title", "messager" and "showalert". If
		// "data" is absent, displayList stays null and no adapter or click listener is set below.
		bankGroups = (List<com.zalrorix.dallanex.bank.data.BankItem>) getIntent()
				.getSerializableExtra("data");
		this.showTitle = getIntent().getBooleanExtra("showtitle", true);
		title = getIntent().getStringExtra("title");
		replyMessenger = getIntent().getParcelableExtra("messager");
		// 是否显示推荐图标
		showAlert = getIntent().getBooleanExtra("showalert", false);
		// 整理数据，生成全部数据，方便快速收索
		if (bankGroups != null) {
			displayList = new ArrayList<BankItem>();
			allBanks = new ArrayList<BankItem>(3);
			topBanks = new ArrayList<BankItem>(3);
			otherBanks = new ArrayList<BankItem>(3);
			BankListUtils utils = BankListUtils.getInstance();
			for (int i = 0; i < bankGroups.size(); i++) {
				com.zalrorix.dallanex.bank.data.BankItem group = bankGroups.get(i);
				// Each group gets a header row ahead of its banks. addBank routes the header by
				// the same group name as the banks, so it lands directly above them in the same
				// list.
				if (showTitle) {
					BankItem header = new BankItem();
					header.setName(group.getName());
					header.setHeader(true);
					this.addBank(group.getName(), header);
				}

				List<String> bankTags = group.getTags();
				BankQuery bankQuery = new BankQuery();
				bankQuery.setNames(bankTags);
				// The group's tags are used as the name filter for the bank query.
				List<BankRecord> banks = BankMgr.getInstance().getBanks(
						bankQuery);
				// The rows keep the order given by BankMgr when the first record is nationwide;
				// otherwise they are sorted by pinyin.
				utils.sortBanksKeepNationwide(banks);
				for (int j = 0; j < banks.size(); j++) {
					BankItem bank = new BankItem();
					String name = banks.get(j).getName();
					bank.setName(name);
					bank.setHeader(false);
					String id = banks.get(j).getBankId();
					bank.setId(id);
					bank.setPinyin(banks.get(j).getPinyin());
					// logoCache is keyed by bank id, so a bank that appears in several groups is
					// decoded only once. Only non-null logos are cached.
					Bitmap logo = logoCache.get(bank.getId());
					if (logo == null) {
						logo = banks.get(j).getLogo(true);
						if (logo != null) {
							logoCache.put(bank.getId(), logo);
							bank.setLogo(logo);
						}
					} else {
						bank.setLogo(logo);
					}
					this.addBank(group.getName(), bank);
				}
			}

			// Recommended rows come first and other rows after, whatever order the groups arrived
			// in.
			if (topBanks != null && topBanks.size() > 0) {
				displayList.addAll(topBanks);
			}
			if (otherBanks != null && otherBanks.size() > 0) {
				displayList.addAll(otherBanks);
			}
			// allBanks is a separate list, so the watcher can clear and refill displayList without
			// losing the full set.
			allBanks.addAll(displayList);
		}

		View header = findViewById(R.id.mainHeader);
		LinearLayout backBarBtn = (LinearLayout) header.findViewById(
				R.id.headerLeftBtnln);
		backBarBtn.setOnClickListener(new FinishClickListener(this));
		TextView titleView = (TextView) header.findViewById(R.id.maintitle);
		if (StringUtil.isNotEmpty(title))
			titleView.setText(title);
		else
			titleView.setText(getString(R.string.addsavingcard));
		titleView.setVisibility(View.VISIBLE);

		searchInput = (EditText) findViewById(R.id.editSearchCompany);
		listView = (ListView) findViewById(R.id.selectlist4banks);

		listView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 设置点中时没有背景

		// With no rows there is no adapter and no click listener; the watcher checks bankAdapter
		// for null before using it.
		if (displayList != null && displayList.size() > 0) {
			bankAdapter = new BankListAdapter(this, displayList);
			bankAdapter.setShowTitle(showTitle);
			listView.setAdapter(bankAdapter);
			listView.setOnItemClickListener(itemClickListener);
		}

		// 给输入框添加文本变化事件
		searchInput.addTextChangedListener(searchWatcher);

		sideBar = (SideBar) findViewById(R.id.sidebar);
		letterPopup = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
		letterPopup.setVisibility(View.INVISIBLE);
		windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		// Wrap-content application overlay that is neither touchable nor focusable, so touches
		// pass through to the list beneath. TRANSLUCENT allows a transparent background.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, 
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		// This must be matched by removeView in onDestroy, or the view would outlive the
		// activity's window.
		windowManager.addView(letterPopup, lp);

		sideBar.setHintView(letterPopup);
		sideBar.setListView(listView);
	}

	/**
	 * 按分组名把银行归入推荐银行列表或其它银行列表
	 */
	private void addBank(String group, BankItem bank) {
		// A group whose name equals the addsavingcard4topbanks string goes to topBanks with type
		// 1. Any other name, including an empty or null one, goes to otherBanks with type 2.
		// Header rows are routed the same way.
		if (StringUtil.isNotEmpty(group)
				&& group.equals(getString(R.string.addsavingcard4topbanks))) {
			// 推荐银行
			bank.setType(1);
			topBanks.add(bank);
		} else {
			// 其它银行
			bank.setType(2);
			otherBanks.add(bank);
		}
	}

	/**
	 * 搜索框文本变化监听
	 */
	TextWatcher searchWatcher = new BankSearchTextWatcher(this);

	/**
	 * ListView选项点击事件类
	 */
	private AdapterView.OnItemClickListener itemClickListener = new BankItemClickListener(
			this);

	@Override
	public void onPause() {
		super.onPause();
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(this.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard using the search box's window token when the screen loses focus.
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Points AppState back at this screen whenever it returns to the foreground, since another
		// screen may have replaced it in between.
		AppState.currentActivity = this;
	}

	@Override
	public void onDestroy() {
		// The popup is removed before super.onDestroy, while the window manager still holds it.
		windowManager.removeView(letterPopup);
		super.onDestroy();
		// Recycles every cached bitmap. Any exception is only logged, and the finally block always
		// empties the map.
		try {
			for (Iterator<Entry<String, Bitmap>> bankLogoIt = logoCache
					.entrySet().iterator(); bankLogoIt.hasNext();) {
				Bitmap logo = bankLogoIt.next().getValue();
				if (logo != null) {
					logo.recycle();
				}
			}
		} catch (Exception e) {
			LogWriter.printLog(Log.ERROR, tag, StackTraces.stackTraceToString(e));
		} finally {
			logoCache.clear();
		}
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_SERVICE;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_SELECT_OTHER_BANK;
	}

	@Override
	public final String buildContent(ContentBuilder builder) {

		// No extra content is reported for this page.
		return null;
	}
}
