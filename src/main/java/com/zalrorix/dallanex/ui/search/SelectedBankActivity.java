/*
 * Bank picker that lists the banks from BankMgr, filtered by the caller's purpose, and marks the
 * current one. onCreate reads the selected bank id, a caller code, fromtype and flags from the
 * intent, and sets up the tip row. loadBanks then inflates one row per bank, putting banks from
 * FavoriteBankHelper first and the rest after. Logos are cached per bank id and recycled in
 * onDestroy. A 3000 result from a child screen either opens RepayClockActivity or passes 3000
 * back, and then this screen closes.
 */
package com.zalrorix.dallanex.ui.search;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.RepayClockActivity;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.bank.data.BankFunction;
import com.zalrorix.dallanex.bank.data.BankMgr;
import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.collection.FavoriteBankHelper;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

public class SelectedBankActivity extends YXBGeneralActivity {

	private String TAG = "SelectedBankActivity";
	/**
	 * Caller flags filled in onCreate; isCase1 is set for caller code 1 and copied into each row's
	 * disableFeatures in loadBanks.
	 */
	boolean isClock = false;

	// 当前选中的银行ID，"-1"表示所有银行
	String selectedBankId = null;
	LinearLayout bankListLayout;
	private boolean isCase1 = false;
	boolean isDiscount = false;
	boolean isCardManager = false;
	int bankCount; // 银行数

	private boolean changeActivity = false;

	// 将bitmap 对象缓存起来, 在activity销毁时统一回收
	private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	private List<BankRecord> bankList = null;

	private TextView tipView = null;

	/**
	 * Filters the list: "loadset" and "repay" hide banks without ALARM, "cardedit" hides banks
	 * without CARD_MGR, and any other value keeps every bank.
	 */
	private String fromType = "";

	// 查询是否在收藏银行列表中
	private boolean isBankInList(String bankId) {
		// Favorite ids are loaded on the first call and reused afterwards. When selectedBankId is
		// still null, this method also sets it: to the first favorite if any exist, otherwise to
		// the bankId being checked, which is the first bank that passes the filter. A null bankId
		// returns false with no side effects.
		boolean found = false;

		if (null != bankId) {
			if (null == bankIdList) {
				bankIdList = new FavoriteBankHelper(this).getBankIds();
			}

			int count = bankIdList.size();
			if (count > 0) {
				String bank = null;
				for (int i = 0; i < count; i++) {
					bank = bankIdList.get(i);
					if (null == selectedBankId) {
						selectedBankId = bank;
					}
					if (bank.equals(bankId)) {
						found = true;
						break;
					}
				}
			} else {
				if (null == selectedBankId) {
					selectedBankId = bankId;
				}
			}
		}

		return found;
	}

	/**
	 * Null until isBankInList first runs, and not reloaded after that.
	 */
	ArrayList<String> bankIdList = null;

	final void loadBanks() {
		bankList = BankMgr.getInstance().listAllBanks();

		// Counts all banks, including those the filter below skips.
		bankCount = bankList.size();

		// 分组放
		ArrayList<View> bankListViewSelected = new ArrayList<View>(3);
		ArrayList<View> bankListViewNotSelected = new ArrayList<View>(3);

		// 根据是否已添加到收藏列表,分为两组
		for (int i = 0; i < bankCount; i++) {

			EnumSet<BankFunction> features = bankList.get(i).getFeatures();
			if ((features != EnumSet.noneOf(BankFunction.class))
					&& (((fromType.equals("loadset") || fromType.equals("repay")) && !features
							.contains(BankFunction.ALARM)) || (fromType
							.equals("cardedit") && !features
							.contains(BankFunction.CARD_MGR)))) {
				continue;
			}

			boolean disableFeatures = isCase1;

			View itemView = getLayoutInflater().inflate(
					R.layout.bank_search_content, null);

			// logo
			ImageView bankLogo = (ImageView) itemView.findViewById(R.id.ivLogo);
			String bankId = bankList.get(i).getBankId();
			// Each logo is fetched once per bank id; the cached bitmap is reused if loadBanks runs
			// again and is recycled in onDestroy.
			Bitmap bitmap = bitmapCache.get(bankId);
			if (null == bitmap) {
				bitmap = bankList.get(i).getLogo(false);
				bitmapCache.put(bankId, bitmap);
			}
			bankLogo.setImageBitmap(bitmap);
			// name
			boolean isCollected = isBankInList(bankId);
			TextView bankName = (TextView) itemView.findViewById(R.id.tvName);
			bankName.setText(bankList.get(i).getBankName());

			// prompt
			ImageView prompt = (ImageView) itemView
					.findViewById(R.id.ivPrompt);
			prompt.setVisibility(View.INVISIBLE);

			// 默认银行选中标识
			ImageView currentBank = (ImageView) itemView
					.findViewById(R.id.ivSelected);

			// This comparison comes after isBankInList, which may have just set selectedBankId, so
			// with no id from the caller the default bank is checked.
			if (bankId.equals(selectedBankId)) {
				currentBank.setImageResource(R.drawable.checkbox);
				currentBank.setVisibility(View.VISIBLE);
			} else {
				currentBank.setVisibility(View.INVISIBLE);
			}

			currentBank.setTag(Boolean.valueOf(false));

			// The row's tag carries the bank id for the shared BankSearchTracker listener.
			itemView.setTag(bankId);
			itemView.setOnClickListener(onBankClick);

			if (isCollected) {
				ImageView collected = (ImageView) itemView
						.findViewById(R.id.ivCollected);
				// The row layout may lack ivCollected, hence the null check.
				if(null != collected)collected.setVisibility(View.VISIBLE);
				bankListViewSelected.add(itemView);
			} else {
				ImageView collected = (ImageView) itemView
						.findViewById(R.id.ivCollected);
				if(null != collected)collected.setVisibility(View.INVISIBLE);
				bankListViewNotSelected.add(itemView);
			}

		}

		// 动态布局银行列表,添加到layout涵器中：先添加已收藏列表，再添加未收藏列表
		int imax = bankListViewSelected.size();
		// Favorites are added before the rest, and each group keeps BankMgr's order.
		if (imax > 0) {
			for (int i = 0; i < imax; i++) {
				bankListLayout.addView(bankListViewSelected.get(i));
			}
		}
		imax = bankListViewNotSelected.size();
		if (imax > 0) {
			for (int i = 0; i < imax; i++) {
				bankListLayout.addView(bankListViewNotSelected.get(i));
			}
		}
	}

	private View.OnClickListener onTipClick = new SelectedBankAllAction(this);

	private View.OnClickListener onBackClick = new SelectedBankBackAction(this);

	private View.OnClickListener onBankClick = new BankSearchTracker(this);

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_SEARCH_BANK;
	}

	@Override
	public final String buildContent(ContentBuilder contentBuilder) {
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_SELECT_BANK;
	}

	@Override
	protected void onActivityResult(
	int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// With changeactivity set, RepayClockActivity is started instead of passing the code on;
		// otherwise 3000 goes back to this screen's caller. Either way this screen finishes.
		if (resultCode == 3000) {
			if (changeActivity) {
				Intent intent2Clock = new Intent(this, RepayClockActivity.class);
				intent2Clock
						.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				this.startActivity(intent2Clock);
			} else {
				setResult(3000);
			}
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.currentActivity = this;
		setContentView(R.layout.bank_search);
		DallanexActivityManager.getInstance().push(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			selectedBankId = bundle.getString("bankid");
		}

		// 设置标题
		View titleLayout = findViewById(R.id.top_layout);
		Button back = (Button) titleLayout.findViewById(R.id.back_btn);
		back.setOnClickListener(onBackClick);
		Button home = (Button) titleLayout.findViewById(R.id.Button_title_home);
		home.setVisibility(View.INVISIBLE);
		TextView title = (TextView) titleLayout.findViewById(R.id.tv_title);
		title.setVisibility(View.VISIBLE);
		title.setText("选择银行");

		tipView = (TextView) findViewById(R.id.tip);

		// Without extras, from stays -1 and the default branch runs: the tip row is shown 80
		// pixels high and is clickable.
		int from = -1;

		if (bundle != null) {
			isClock = getIntent().getExtras().getBoolean("isclock");
			from = getIntent().getExtras().getInt("key_from_activity");

			fromType = getIntent().getExtras().getString("fromtype", "");
			changeActivity = getIntent().getBooleanExtra("changeactivity",
					false);
		}

		// 根据来源不同定制不同操作
		switch (from) {

		default:
			tipView.setHeight(80);
			tipView.setVisibility(View.VISIBLE);
			tipView.setOnClickListener(onTipClick);
			break;
		case 1:
			// Caller codes 1 and 3 set the selection to an empty string rather than null, so
			// isBankInList does not pick a default. They also hide the tip row.
			selectedBankId = "";
			isCase1 = true;
			tipView.setVisibility(View.GONE);
			break;
		case 2:
			isDiscount = true;
			tipView.setHeight(80);
			tipView.setVisibility(View.VISIBLE);
			tipView.setOnClickListener(onTipClick);

			break;
		case 3:
			selectedBankId = "";
			isCardManager = true;
			tipView.setVisibility(View.GONE);
			break;
		}
		// "-1" stands for all banks, shown by placing the checkbox on the tip row instead of on a
		// bank row.
		if ("-1".equals(selectedBankId)) {
			Drawable drawable = getResources().getDrawable(R.drawable.checkbox);
			drawable.setBounds(0, 0, drawable.getMinimumWidth() - 5,
					drawable.getMinimumHeight() - 5);
			tipView.setCompoundDrawables(null, null, drawable, null);
		}

		// 用来存放动态布局的银行列表
		bankListLayout = (LinearLayout) findViewById(R.id.bankList);

		// 添加数据
		try {
			// Any exception while building the list is logged and reported with a toast, and rows
			// already added stay on screen.
			loadBanks();
		} catch (Exception e) {
			LogWriter
					.printLog(android.util.Log.WARN, TAG, e.toString());
			Toast.makeText(this,
					"数据丢失或损坏，请先进行数据清除",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		// 回收本activity 产生的所有bitmap 对象
		super.onDestroy();
		Collection<Bitmap> values = null;
		try {
			values = bitmapCache.values();

			for (Bitmap bitmap : values) {
				if (null != bitmap) {
					bitmap.recycle();
				}
			}
		} catch (Exception e) {
			LogWriter
					.printLog(android.util.Log.ERROR, TAG, StackTraces.stackTraceToString(e));
		} finally {
			// Empties the cache even if recycling fails partway.
			bitmapCache.clear();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics session is paused here and resumed in onResume, following the screen's
		// lifecycle.
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppState.currentActivity = this;
		MobclickAgent.onResume(getApplicationContext());
	}

}
