/*
 * Lets the user compose a correction report for a bank's SMS, phone or website entry. onCreate
 * reads the type, id, name and bankid extras and titles the page by type. It prefills the editor
 * with a sentence built from the name, the type label and the content and func extras, then forces
 * the soft keyboard open. Submit, clear, focus and text-change handling go to listener objects
 * built with this activity. The package-private fields are left visible to those classes. The back
 * key drops the newest entry from a static history list chosen by type before finishing.
 */
package com.zalrorix.dallanex.ui.navi;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.umeng.analytics.MobclickAgent;
import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.net.ResultCallback;

public class DebugActivity extends YXBGeneralActivity {

	private NetworkChecker collector = null;
	int state = 0;
	String contentType;
	String itemId;
	String itemName;
	String bankId;
	FrameLayout focusFrame;
	EditText contentEdit;
	EditText numberEdit;
	TextView hintText;
	private ImageView clearIcon;
	private ImageView copyIcon;
	private String typeLabel;
	private View.OnClickListener commitClick = new DebugSubmitAction(this);
	/**
	 * Package-private, so other classes in this package can reach the callback instance.
	 */
	ResultCallback changeListener = new DebugResponseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.currentActivity = this;
		setContentView(R.layout.debug_main);
		DallanexActivityManager.getInstance().push(this);
		// 获取传入参数
		this.contentType = getIntent().getStringExtra("type");
		this.itemId = getIntent().getStringExtra("id");
		this.itemName = getIntent().getStringExtra("name");
		this.bankId = getIntent().getStringExtra("bankid");
		// 初始化控件
		View titleBar = findViewById(R.id.toptitle);
		LinearLayout backButton = (LinearLayout) titleBar
				.findViewById(R.id.top_backlayout);
		this.focusFrame = ((FrameLayout) findViewById(R.id.debug_focus));
		this.focusFrame
				.setOnFocusChangeListener(new DebugFocusListener(this));
		backButton.setOnClickListener(new DebugBackAction(this));
		TextView tv = (TextView) titleBar.findViewById(R.id.title_text);

		// The "type" extra must be present, because a null value throws here.
		if (this.contentType.equals("sms")) {
			// 短信
			this.typeLabel = this.getString(R.string.sms);
			tv.setText(this.typeLabel);
		} else if (this.contentType.equals("tel")) {
			// 电话
			this.typeLabel = this.getString(R.string.tel);
			tv.setText(this.typeLabel);
		} else {
			// 网址
			this.contentType = "http";
			this.typeLabel = this.getString(R.string.website);
			tv.setText(this.typeLabel);
		}
		tv.setVisibility(View.VISIBLE);
		// 得到输入框
		this.contentEdit = ((EditText) findViewById(R.id.debug_context));
		this.numberEdit = ((EditText) findViewById(R.id.debug_number));
		this.copyIcon = ((ImageView) findViewById(R.id.number_cancel));
		copyIcon.setOnClickListener(new DebugClearTextListener(this));
		this.hintText = ((TextView) findViewById(R.id.debug_hint));
		// 覆盖文字监听器
		this.contentEdit.addTextChangedListener(new DebugTextCounterWatcher(
				this));
		// With no "content" extra, itemName "ABC", typeLabel "T" and func "pin" give
		// "ABCT中的pin有误请检查。". With content, it is inserted after the label and func is trimmed, so
		// in that branch a null func throws.
		String bank = null;
		if (getIntent().getStringExtra("content") == null) {
			bank = itemName
					+ typeLabel
					+ "中的"
					+ getIntent().getStringExtra("func")
					+ "有误请检查。";
		} else {
			bank = itemName
					+ typeLabel
					+ (getIntent().getStringExtra("content"))
					+ "中的"
					+ (getIntent().getStringExtra("func")).trim()
					+ "有误请检查。";
		}
		this.contentEdit.setText(bank);
		// Focus is requested before showSoftInput so the forced keyboard attaches to this editor.
		this.contentEdit.requestFocus();
		// 清除按钮
		this.clearIcon = ((ImageView) findViewById(R.id.text_erase));
		clearIcon.setOnClickListener(new DebugClearInputListener(this));
		// 弹出键盘
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(contentEdit, InputMethodManager.SHOW_FORCED);
		// 提交按钮
		Button commit_btn = (Button) findViewById(R.id.debug_submit);
		commit_btn.setText(R.string.commit);
		// The submit button is tagged "commit" for the shared submit listener.
		commit_btn.setTag("commit");
		commit_btn.setOnClickListener(commitClick);

		// 网络异常处理
		collector = new NetworkChecker();
		// The returned availability value is not kept.
		collector.isNetworkAvailable(this, true);
	}

	/**
	 * For "sms", this removes the last entry of BankNaviPanel.recentBanks. For "website", it
	 * removes the last entry of NaviPanel.selectedItems. A null or empty list returns early, and
	 * any other type does nothing.
	 */
	final void removeLastHistory() {
		if (this.contentType.equals("sms")) {
			if (BankNaviPanel.recentBanks == null
					|| (BankNaviPanel.recentBanks.size() == 0)) {
				return;
			}
			BankNaviPanel.recentBanks.remove(BankNaviPanel.recentBanks.size() - 1);
		} else if (this.contentType.equals("website")) {
			if (NaviPanel.selectedItems == null
					|| (NaviPanel.selectedItems.size() == 0)) {
				return;
			}
			NaviPanel.selectedItems.remove(NaviPanel.selectedItems.size() - 1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key trims history, finishes with a fade transition and still passes the event
		// to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			removeLastHistory();
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public String getModuleName() {
		return DataCollectActionData.MODULE_SMS_BANK;
	}

	@Override
	public String buildContent(ContentBuilder builder) {
		return null;
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_DEBUG_ACTIVITY;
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
}
