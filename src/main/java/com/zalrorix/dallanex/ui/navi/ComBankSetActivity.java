/*
 * Shows every bank from BankMgr as a row with a check marker and lets the user pick the banks to
 * follow. onCreate reads the "come_from" extra, then builds the rows. A row's marker starts
 * checked when its bank code appears in the owner-level query. Rows for favourite banks are placed
 * first, and the select-all row starts checked only when every row is checked. Clicks go to
 * listener objects built with this activity, and their fields are package-private so those classes
 * can reach them. Decoded logos are cached by bank code and recycled in onDestroy.
 */
package com.zalrorix.dallanex.ui.navi;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.bank.data.BankAccessLevel;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankQuery;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.collection.FavoriteBankHelper;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.database2.BankInfoHelper;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ComBankSetActivity extends YXBGeneralActivity {
	/**
	 * Stays null until onCreate sets it. It then holds the "come_from" extra, or "" when the
	 * intent has no extras.
	 */
	String comeFrom = null;
	
	private TextView emptyHint = null;
	LinearLayout bankListLayout = null;
	TextView manageText = null;	
	private Button backButton = null;
	private View titleBar = null;
	private Button topButton = null;
	RelativeLayout selectRow = null;
	ImageView selectIcon = null;
	TextView selectLabel = null;
	private final int MODE = 2;

	private List<BankRecord> banks = null;
	FavoriteBankHelper favouriteStore = null;
	private BankInfoHelper bankSession = null;
	private String tag = ComBankSetActivity.class.getSimpleName();
	/**
	 * Keyed by bank code. onDestroy recycles and clears the bitmaps, so they must not be shown
	 * after that.
	 */
	private HashMap<String, Bitmap> logoCache = new HashMap<String, Bitmap>();
	/**
	 * Loaded on the first isFavourite call and then reused, so this instance does not see later
	 * changes to favourites.
	 */
	ArrayList<String> favouriteIds = null;

	private View.OnClickListener selectClick = new ComBankSetSelectAllAction(this);
	private View.OnClickListener itemClick = new ComBankSetFollowAction(this);
	private View.OnClickListener editClick = new ComBankSetOkAction(this);

	/**
	 * Mode 0 shows the unchecked icon with the select-all text, and mode 1 shows the checked icon
	 * with the unselect-all text. Any other mode looks up the views and changes nothing.
	 * selectIcon is looked up only when selectRow is still null, so later calls reuse the icon
	 * that onCreate already found.
	 */
	void updateSelection(int mode) {
		if (this.selectRow == null) {
			this.selectRow = (RelativeLayout) findViewById(R.id.banksetrow_selectall);
			this.selectIcon = (ImageView) this.selectRow.findViewById(R.id.selectall_icon);
		}
		this.selectLabel = (TextView) this.selectRow
				.findViewById(R.id.selectall_tv);

		switch (mode) {
		case 0:
			this.selectIcon.setImageResource(R.drawable.st_uncheck);
			this.selectLabel.setText(R.string.selectallbanks);
			break;
		case 1:
			this.selectIcon.setImageResource(R.drawable.st_checkon_on);
			this.selectLabel.setText(R.string.unselectallbanks);
			break;
		}
	}

	/**
	 * A null id returns false. Otherwise this scans the cached ids with equals: for ids ["A","B"],
	 * the id "B" matches at j=1 and returns true.
	 */
	private boolean isFavourite(String bankId) {
		if (bankId == null) {
			return false;
		}
		if (this.favouriteIds == null) {
			this.favouriteIds = new FavoriteBankHelper(this).getBankIds();
		}
		int i = this.favouriteIds.size();
		if (i > 0) {
			for (int j = 0;; ++j) {
				if (j >= i)
					break;
				if (this.favouriteIds.get(j).equals(bankId))
					return true;
			}
		}
		return false;
	}
	
	@Override
	public String getModuleName() {
		// The literal comes first, so a null comeFrom yields MODULE_MY instead of throwing.
		return "setting".equals(comeFrom) ? DataCollectActionData.MODULE_SETTING : DataCollectActionData.MODULE_MY;
	}

	@Override
	public String buildContent(ContentBuilder builder) {
		return null;
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_COMBO_BANK_SET;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extra is read before super.onCreate runs, so comeFrom is already set by that point.
		if(getIntent().getExtras() != null){
			comeFrom = getIntent().getExtras().getString("come_from");
		}else {
			comeFrom = "";
		}
		super.onCreate(savedInstanceState);
		AppState.currentActivity = this;
		// 创建收藏库
		this.favouriteStore = new FavoriteBankHelper(this);
		this.bankSession = new BankInfoHelper(this);
		this.banks = BankMgr.getInstance().getBanks(null);
		setContentView(R.layout.bankset_main);

		// 初始化按钮
		this.titleBar = findViewById(R.id.toptitle);
		this.backButton = ((Button) this.titleBar.findViewById(R.id.top_backbtn));
		this.backButton.setOnClickListener(new ComBankSetTracker(this));
		TextView tv = (TextView) this.titleBar.findViewById(R.id.top_text);
		tv.setText("选择关注银行");
		tv.setVisibility(View.VISIBLE);
		// 全选
		if (this.selectRow == null) {
			this.selectRow = (RelativeLayout) findViewById(R.id.banksetrow_selectall);
		}
		this.selectRow.setOnClickListener(this.selectClick);
		this.selectIcon = ((ImageView) this.selectRow.findViewById(R.id.selectall_icon));
		// 确定
		this.topButton = ((Button) this.titleBar.findViewById(R.id.top_button));
		this.emptyHint = ((TextView) findViewById(R.id.banksetlist_empty));
		this.bankListLayout = ((LinearLayout) findViewById(R.id.banksetlist));
		this.manageText = (TextView) findViewById(R.id.banksetrow_mgr);

		this.topButton.setText(R.string.submitselection);
		this.topButton.setOnClickListener(new ComBankSetConfirmListener(this));

		// topButton is hidden, although it keeps its confirm listener. manageText carries the
		// visible confirm action through editClick.
		this.topButton.setVisibility(View.INVISIBLE);
		this.backButton.setVisibility(View.VISIBLE);
		this.selectRow.setVisibility(View.VISIBLE);
		this.manageText.setVisibility(View.VISIBLE);
		this.manageText.setText(getString(R.string.submitselection));
		this.manageText.setOnClickListener(editClick);
		this.emptyHint.setVisibility(View.GONE);
		// 清空列表
		this.bankListLayout.removeAllViews();
		new BankInfoHelper(this);
		BankQuery q = new BankQuery();
		q.setOwnership(BankAccessLevel.OWNER);
		// Banks at owner level. A row whose code matches one of these starts with its marker
		// checked.
		List<BankRecord> owned = BankMgr.getInstance().getBanks(q);
		BankRecord temp = null;
		boolean favourite = false;
		// Starts true and is cleared by the first row not found in owned. With an empty bank list
		// it stays true, so the select-all row shows as checked.
		boolean selectAllFlag = true;
		int all = banks.size();
		ArrayList<View> favouriteViews = new ArrayList<View>(3);
		ArrayList<View> unfavouriteViews = new ArrayList<View>(3);
		for (int i = 0; i < all; i++) {
			favourite = false;
			View item = getLayoutInflater().inflate(
					R.layout.bankset_row, null);
			ImageView logo = (ImageView) item.findViewById(R.id.bankicon);
			// 银行图标
			temp = banks.get(i);
			String id = temp.getCode();
			// A null decode result is stored as well. Because get returns null for it, the next
			// lookup of that code decodes again.
			Bitmap bit = logoCache.get(id);
			if (bit == null) {
				bit = BankMgr.getInstance().getBank(id).decodeBitmap(false);
				logoCache.put(id, bit);
			}
			logo.setImageBitmap(bit);
			// 银行名
			((TextView) item.findViewById(R.id.bankname)).setText(banks.get(i)
					.getName());
			// 箭头
			((ImageView) item.findViewById(R.id.arrow)).setVisibility(View.INVISIBLE);
			// 选择
			ImageView las = ((ImageView) item.findViewById(R.id.marker));
			las.setVisibility(View.VISIBLE);
			las.setImageResource(R.drawable.st_uncheck);
			// The tag mirrors the icon: Boolean false for unchecked and true for checked. It is
			// updated together with the image.
			las.setTag(Boolean.valueOf(false));
			// A linear scan of owned for each bank, so the cost grows with banks × owned. The loop
			// stops at the first matching code.
			for (int j = 0; j < owned.size(); j++) {
				if (banks.get(i).getCode().equals(owned.get(j).getCode())) {
					las.setImageResource(R.drawable.st_checkon_on);
					las.setTag(Boolean.valueOf(true));
					favourite = true;
					break;
				}
			}
			if (!favourite)
				selectAllFlag = false;
			// The row's tag is the whole BankRecord, for the shared item listener to read.
			item.setTag(temp);
			item.setOnClickListener(itemClick);
			// Rows are split into two lists so favourites are added first, and each group keeps
			// the order of banks. With banks [A,B,C] and B a favourite, the order is B, A, C.
			if (isFavourite(id)) {
				favouriteViews.add(item);
				ImageView img = (ImageView) item.findViewById(R.id.bank_favourite_on);
		        if (img != null) {
		        	img.setVisibility(View.VISIBLE);
		        }
			} else {
				unfavouriteViews.add(item);
				ImageView img = (ImageView) item.findViewById(R.id.bank_favourite_on);
		        if (img != null) {
		        	img.setVisibility(View.INVISIBLE);
		        }
			}
		}
		
		int size = favouriteViews.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
            	this.bankListLayout.addView(favouriteViews.get(i));
            }
        }
        size = unfavouriteViews.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
            	this.bankListLayout.addView(unfavouriteViews.get(i));
            }
        }
		
		// Only when every bank was owned does the select-all row switch to its checked,
		// unselect-all state.
		if (selectAllFlag) {
			updateSelection(1);
			this.manageText.setText(getString(R.string.submitselection));
		}
	}

	@Override
	protected void onDestroy() {
		// Bitmaps are recycled after super.onDestroy. Any exception is logged, and the cache is
		// cleared in finally whether or not recycling fails.
		super.onDestroy();
		try {
			Collection<Bitmap> c = logoCache.values();
			for (Bitmap bitmap : c) {
				if (bitmap != null) {
					bitmap.recycle();
				}
			}

		} catch (Exception e) {
			LogWriter.printLog(Log.ERROR, tag, StackTraces.stackTraceToString(e));
		} finally {
			logoCache.clear();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppState.currentActivity = this;
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// 设置默认的关注银行是否定制关注银行
		SharedPreferences p = getSharedPreferences("app_cfg",
				0);
		SharedPreferences.Editor e = p.edit();
		e.putBoolean("havefavourate", false);
		e.commit();
		savedInstanceState.putInt("IntTest", 1);
		savedInstanceState.putString("StrTest", "savedInstanceState test");
		super.onSaveInstanceState(savedInstanceState);
	}
}
