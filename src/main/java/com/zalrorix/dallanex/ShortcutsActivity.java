/*
 * Bank service shortcuts screen: onCreate pushes itself onto DallanexActivityManager, sets up the
 * title bar, builds the shortcut list and has ShortcutsManager fill the container with it, then
 * scrolls to the top. On the first visit it also shows a full-screen WaitDialog. A
 * ShortcutsRefreshReceiver for two actions is created and registered in each onResume and
 * unregistered in onPause. Every startActivityForResult from here adds NO_USER_ACTION, and a
 * result of 1000 for request 500 closes the screen.
 */
package com.zalrorix.dallanex;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.WaitDialog;
import com.zalrorix.dallanex.ui.collection.BankListEntry;
import com.zalrorix.dallanex.ui.collection.CollectionItem;
import com.zalrorix.dallanex.ui.collection.ShortcutsManager;
import com.zalrorix.dallanex.ui.collection.SmsShortcutHandler;
import com.zalrorix.dallanex.ui.collection.TelShortcutHelper;
import com.zalrorix.dallanex.ui.collection.WebShortcutHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 常用银行服务页面
 * 
 */
public class ShortcutsActivity extends YXBGeneralActivity {
	ScrollView scrollView;
	private ShortcutsRefreshReceiver messageReceiver;
	private LayoutInflater inflater;
	/**
	 * Static, so it is shared by every instance; each initViews replaces it with a new list.
	 */
	private static List<CollectionItem> shortcutList = null;
	/**
	 * Click handler for the title bar's home button.
	 */
	private ShortcutsActionBase itemListener = new ShortcutsBackAction(
			ShortcutsActivity.this);

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Applies to every launch made through this method, so this screen's onUserLeaveHint is
		// not called for them.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 500 answered with result 1000 finishes; any other combination is ignored.
		switch (requestCode) {
		case 500:
			if (1000 == resultCode) {
				this.finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final String buildContent(ContentBuilder builder) {
		return null;
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_SHORTCUT_BANK;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_SHORTCUTS;
	}

	/** 标题栏 */
	final void initTitleBar() {
		View titleView = findViewById(R.id.action_nav);

		Button leftBtn = (Button) titleView.findViewById(R.id.action_nav_home);
		leftBtn.setOnClickListener(itemListener);

		TextView titleText = (TextView) titleView
				.findViewById(R.id.action_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getString(R.string.shourcut_list));

		// INVISIBLE hides the add button but keeps its space, so the title stays where it is.
		Button rightBtn = (Button) titleView.findViewById(R.id.clock_add);
		rightBtn.setVisibility(View.INVISIBLE);
	}

	/** 初始化视图 */
	final void initViews() {
		// Uses findViewById, so it must run after setContentView. The new list goes both to the
		// static field and to ShortcutsManager.init.
		shortcutList = BankServiceActivity.newShortcutList();
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		LinearLayout shortcutContainer = (LinearLayout) findViewById(R.id.shortcuts_container);
		// These helper instances are not kept by this class; only their constructors run here,
		// each given this activity.
		new BankListEntry(ShortcutsActivity.this);
		new TelShortcutHelper(ShortcutsActivity.this);
		new SmsShortcutHandler(ShortcutsActivity.this,
				"shourcutsms");
		new WebShortcutHelper(ShortcutsActivity.this);
		LayoutInflater currentInflater = this.inflater;
		ShortcutsManager.init(ShortcutsActivity.this, shortcutContainer,
				shortcutList);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.currentActivity = ShortcutsActivity.this;
		MobclickAgent.onEventBegin(getApplicationContext(),"usetime","常用银行服务");
		setContentView(R.layout.shortcut_list);

		DallanexActivityManager.getInstance().push(this);

		// Order matters: the title bar and views need the layout set just above, and scrollToTop
		// needs scrollView, which initViews assigns.
		initTitleBar();
		inflater = LayoutInflater.from(this);
		initViews();
		scrollToTop();

		// The preferences must be initialised before contains and getBoolean are called below.
		PreferencesManager.init(ShortcutsActivity.this);
		// 是否第一次进入常用银行服务
		boolean isFirst = PreferencesManager
				.contains("first_in_combankservice") ? PreferencesManager
				.getBoolean(
						"first_in_combankservice",
						false) : true;
		// isFirst is true when the key has never been stored; when it has, the stored value is
		// used.
		if (isFirst) {
			final WaitDialog waitDialog = new WaitDialog(ShortcutsActivity.this);
			waitDialog.setOnDismissListener(new ShortcutsDismissListener(this));
			ShortcutsDialogConfirmAction res = new ShortcutsDialogConfirmAction(
					this, waitDialog);
			// If the dialog layout has no ok button, no confirm listener is attached.
			Button btn = (Button) waitDialog.findViewById(R.id.ok);
			if (btn != null) {
				btn.setOnClickListener(res);
			}
			WindowManager.LayoutParams params = waitDialog.getWindow()
					.getAttributes();
			// FILL_PARENT on both sides stretches the dialog window over the whole screen.
			params.width = ViewGroup.LayoutParams.FILL_PARENT;
			params.height = ViewGroup.LayoutParams.FILL_PARENT;
			waitDialog.getWindow().setAttributes(params);
			waitDialog.show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The added item is never shown, because onMenuOpened returns false, which keeps the menu
		// panel from opening.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		MobclickAgent.onEventEnd(getApplicationContext(),"usetime","常用银行服务");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each onResume registers a new receiver and each onPause unregisters it, so at most one
		// is registered at a time. The null check covers a pause with no earlier registration.
		if (null != messageReceiver) {
			unregisterReceiver(messageReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppState.currentActivity = ShortcutsActivity.this;
		messageReceiver = new ShortcutsRefreshReceiver(this, (byte) 0);
		IntentFilter msgIntentFilter = new IntentFilter();
		msgIntentFilter.addAction("NewMessageReceiver");
		msgIntentFilter.addAction("com.zalrorix.dallanex.action_refresh");
		registerReceiver(messageReceiver, msgIntentFilter);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	final void scrollToTop() {
		if (null != scrollView) {
			// Posting queues the scroll on the UI thread after the current layout work, so it acts
			// on a measured view. A null scrollView skips it.
			scrollView.post(new ShortcutsScrollRunnable(ShortcutsActivity.this));
		}
	}
}
