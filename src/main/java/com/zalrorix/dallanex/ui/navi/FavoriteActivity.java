/*
 * Lists banks that support SMS, phone or URL features, with favourites first, so the user can open
 * one bank's navigation page. Each row is tagged with its bank code and sent to a shared click
 * listener. openNavi starts NaviActivity with request code 30. A result of 3000 finishes this
 * screen, and request 30 resets launched. The back key clears the static selection history of the
 * current type. Logos are cached by code and recycled in onDestroy.
 */
package com.zalrorix.dallanex.ui.navi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.NaviActivity;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.bank.data.BankFunction;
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
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

public class FavoriteActivity extends YXBGeneralActivity {

	private final String tag = FavoriteActivity.class.getSimpleName();
	private List<BankRecord> banks = null;
	private Button backButton = null;
	private View titleBar = null;
	private Button topButton = null;
	private LinearLayout listLayout = null;
	String type = "";
	/**
	 * Cleared in onActivityResult when the request-code-30 activity returns.
	 */
	boolean launched = false;
	private HashMap<String, Bitmap> logoCache = new HashMap<String, Bitmap>();
	private ArrayList<String> favouriteIds = null;

	/**
	 * With no cached ids the loop body never runs and the method returns false. Ids are loaded
	 * once and then reused.
	 */
	private boolean isFavourite(String bankId) {
		if (bankId == null) {
			return false;
		}
		if (this.favouriteIds == null) {
			this.favouriteIds = new FavoriteBankHelper(this).getBankIds();
		}
		int i = this.favouriteIds.size();
		for (int j = 0;; ++j) {
			if (j >= i)
				break;
			if (this.favouriteIds.get(j).equals(bankId)) {
				return true;
			}
		}
		return false;
	}

	// 打开所选银行的导航页
	final void openNavi(String bankId) {
		Intent intent = new Intent(this, NaviActivity.class);
		intent.putExtra("bankid", bankId);
		intent.putExtra("type", this.type);
		intent.putExtra("bankname", BankMgr.getInstance().getBank(bankId).getName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivityForResult(intent, 30);
	}

	private View.OnClickListener itemClick = new FavoriteItemAction(this);

	/**
	 * Reads the extra again instead of the type field. "tel" maps to TEL and "sms" maps to SMS;
	 * "website", null and every other value map to BANK_ADDR.
	 */
	final String moduleNameForType() {
		String moduleName = "";
		String type = getIntent().getStringExtra("type");
		if ("tel".equals(type)) {
			moduleName = DataCollectActionData.MODULE_TEL_BANK;
		} else if ("sms".equals(type)) {
			moduleName = DataCollectActionData.MODULE_SMS_BANK;
		} else {
			// 银行地点
			moduleName = DataCollectActionData.MODULE_BANK_ADDR;
		}
		return moduleName;
	}

	@Override
	public String getModuleName() {
		return moduleNameForType();
	}

	@Override
	public String buildContent(ContentBuilder builder) {
		return null;
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_FAVOURITE;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The two checks are independent. A 3000 result finishes whatever the request code, and a
		// 3000 from request 30 also resets launched.
		if (resultCode == 3000) {
			finish();
		}
		if (requestCode == 30) {
			launched = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.currentActivity = this;
		BankQuery q = new BankQuery();
		// The three features are set on the query to choose which banks this screen lists.
		q.setFeatures(EnumSet.of(BankFunction.SMS_BANK, BankFunction.TEL_BANK, BankFunction.URL_BANK));
		this.banks = BankMgr.getInstance().getBanks(q);
		// Can be null. The title chain below and clearHistory call equals on it, so the "type"
		// extra must be present.
		this.type = getIntent().getStringExtra("type");
		// 设置layout
		setContentView(R.layout.favourite_main);
		this.titleBar = findViewById(R.id.toptitle);
		this.backButton = ((Button) this.titleBar
				.findViewById(R.id.top_backbtn));
		this.backButton.setOnClickListener(new FavoriteBackAction(this));
		this.topButton = ((Button) this.titleBar.findViewById(R.id.top_button));
		this.topButton.setVisibility(View.INVISIBLE);
		// 设置视图
		TextView titleText = (TextView) this.titleBar.findViewById(R.id.top_text);
		if (type.equals("tel")) {// 电话银行
			titleText.setText(R.string.tel);
		} else if (type.equals("sms")) {// 短信银行
			titleText.setText(R.string.sms);
		} else if (type.equals("website")) {// 网址银行
			titleText.setText(R.string.website);
		} else {// 银行地点
			// Types other than tel, sms and website, such as the bank-address case, use this
			// literal title.
			titleText.setText("选择关注银行");
		}
		titleText.setVisibility(View.VISIBLE);

		// 初始化列表
		if (this.listLayout == null) {
			this.listLayout = ((LinearLayout) findViewById(R.id.favouritelist));
		}
		this.listLayout.removeAllViews();
		View item = null;
		new BankInfoHelper(this);
		ArrayList<View> favouriteViews = new ArrayList<View>(3);
		ArrayList<View> unfavouriteViews = new ArrayList<View>(3);
		// A null bank list yields no rows instead of throwing.
		int all = (this.banks == null) ? 0 : this.banks.size();
		for (int i = 0; i < all; i++) {
			item = getLayoutInflater().inflate(
					R.layout.result_banklist_row, null);
			ImageView logo = (ImageView) item.findViewById(R.id.bankicon);
			String id = banks.get(i).getCode();
			Bitmap bit = logoCache.get(id);
			if (bit == null) {
				bit = banks.get(i).decodeBitmap(false);
				logoCache.put(id, bit);
			}
			logo.setImageBitmap(bit);
			((TextView) item.findViewById(R.id.bankname)).setText(banks.get(i)
					.getName());
			((ImageView) item.findViewById(R.id.arrow))
					.setVisibility(View.VISIBLE);
			// Unlike the set-banks screen, the tag here is the bank code string, not the
			// BankRecord.
			item.setTag(banks.get(i).getCode());
			item.setOnClickListener(this.itemClick);
			// Favourites and the rest are collected separately and added favourites-first, keeping
			// bank order within each group.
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
            	this.listLayout.addView(favouriteViews.get(i));
            }
        }
        size = unfavouriteViews.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
            	this.listLayout.addView(unfavouriteViews.get(i));
            }
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Bitmaps are recycled after super.onDestroy. Any exception is logged, and the cache is
		// cleared in finally regardless.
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
		// History is cleared before super handles the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clearHistory();
		}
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

	/**
	 * Clears the whole list instead of one entry. "sms" clears BankNaviPanel.recentBanks and
	 * "website" clears NaviPanel.selectedItems. Every other type, including "tel", clears
	 * TelNaviView.bankNames.
	 */
	final void clearHistory() {
		// 需要清除历史选择
		if (this.type.equals("sms")) {
			if (BankNaviPanel.recentBanks != null) {
				BankNaviPanel.recentBanks.clear();
			}
		} else if (this.type.equals("website")) {
			if (NaviPanel.selectedItems != null) {
				NaviPanel.selectedItems.clear();
			}
		} else {
			if (TelNaviView.bankNames != null) {
				TelNaviView.bankNames.clear();
			}
		}
	}

}
