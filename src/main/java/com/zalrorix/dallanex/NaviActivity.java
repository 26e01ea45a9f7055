/*
 * Shows one of three bank navigation panels, picked by the launching intent: a phone-banking view,
 * an SMS panel or a website panel. onCreate reads the bank id, the type (defaulting to tel) and an
 * optional bank name, fills the title bar, then adds the matching panel to the container and
 * stores its tag in currentNavi. Later the back key uses that tag to trim the panel's static
 * history list and then pop a page or close. onDestroy uses the same tag to end the analytics
 * timing event begun for the panel. The title bar's back view is published in a static field,
 * which is cleared on destroy only while it still belongs to this instance.
 */
package com.zalrorix.dallanex;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.navi.BankNaviPanel;
import com.zalrorix.dallanex.ui.navi.NaviPanel;
import com.zalrorix.dallanex.ui.navi.TelNaviView;
import com.umeng.analytics.MobclickAgent;

public class NaviActivity extends YXBGeneralActivity {
	int pageIndex = 0;
	int lastState = 0;
	private RelativeLayout rootLayout;
	TelNaviView telNavi = null;
	private BankNaviPanel smsNavi = null;
	private NaviPanel webNavi = null;
	private LinearLayout naviContainer = null;
	public static LinearLayout backLayout;
	private View progressView;
	private String bankId = "";
	/**
	 * These tag values are stored in currentNavi, and onDestroy and onKeyDown compare against the
	 * same literal strings.
	 */
	private final String telNaviTag = "navitel";
	private final String smsNaviTag = "navisms";
	private final String webNaviTag = "naviwebsite";
	String bankName = "";
	String currentNavi = "";
	String naviType = "";

	private LinearLayout actionLayout;
	private ImageView actionIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.currentActivity = this;
		DallanexActivityManager.getInstance().push(this);
		// A missing bankid becomes "" so the panel setters below never receive null.
		bankId = getIntent().getStringExtra("bankid");
		if (bankId == null) {
			bankId = "";
		}
		naviType = getIntent().getStringExtra("type");
		if (naviType == null) {
			naviType = "tel";
		}
		bankName = getIntent().getStringExtra("bankname");

		// The layout must be set before any findViewById call below.
		buildView();

		View title = this.findViewById(R.id.navititle);
		backLayout = (LinearLayout) title.findViewById(R.id.back);
		 
		// The title text is only shown when a non-empty bank name was passed.
		if (bankName != null && !bankName.equals("")) {
			TextView bankNameView = (TextView) title.findViewById(R.id.title);
			bankNameView.setVisibility(View.VISIBLE);
			bankNameView.setText(bankName);
		}

		backLayout.setOnClickListener(new NaviBackHandler(this));
		actionLayout = (LinearLayout) title.findViewById(R.id.action);
		actionLayout.setVisibility(View.VISIBLE);
		actionIcon = (ImageView) title.findViewById(R.id.actionicon);
		naviContainer = (LinearLayout) this
				.findViewById(R.id.navi_page_container);
		if (naviType.equals("tel")) {

			// currentNavi is still "" at creation, so this branch runs; the panel is created
			// lazily and replaces whatever the container held, and only the phone panel gets the
			// drag touch listener.
			if (currentNavi != telNaviTag) {
				MobclickAgent.onEventBegin(getApplicationContext(), "usetime", "电话银行");
				naviContainer.removeAllViews();
				if (telNavi == null) {
					telNavi = new TelNaviView(this);
				}
				telNavi.setPageType(bankId);
				naviContainer.addView(telNavi.buildView());
				currentNavi = telNaviTag;
				naviContainer.setOnTouchListener(touchListener);
			}
		} else if (naviType.equals("sms")) {
			if (currentNavi != smsNaviTag) {
				MobclickAgent.onEventBegin(getApplicationContext(), "usetime", "短信银行");
				naviContainer.removeAllViews();
				if (smsNavi == null) {
					smsNavi = new BankNaviPanel(this);
				}
				smsNavi.setBankId(bankId);
				naviContainer.addView(smsNavi.buildView());
				currentNavi = smsNaviTag;
			}
			// The action button stays visible only for the phone panel; the SMS and website panels
			// hide it.
			actionLayout.setVisibility(View.INVISIBLE);
		} else if (naviType.equals("website")) {
			if (currentNavi != webNaviTag) {
				MobclickAgent.onEventBegin(getApplicationContext(), "usetime", "银行网址");
				naviContainer.removeAllViews();
				if (webNavi == null) {
					webNavi = new NaviPanel(this);
				}
				webNavi.setKeyword(bankId);
				naviContainer.addView(webNavi.createView());
				currentNavi = webNaviTag;
			}
			actionLayout.setVisibility(View.INVISIBLE);
		}
		progressView = this.findViewById(R.id.navi_progress_view);
		progressView.setVisibility(View.GONE);
	}

	/**
	 * Shared by hideAction and showAction, which differ only in visibility and both reset the
	 * icon.
	 */
	private View.OnClickListener clickListener = new NaviBackAction(this);


	private void buildView() {
		setContentView(R.layout.navi_page);
		rootLayout = (RelativeLayout)this.findViewById(R.id.navi_page_root);
		rootLayout.setBackgroundColor(Color.WHITE);
	}

	public final void closeNavi() {
		this.finish();
		// The exit animation is applied right after finish so the closing transition uses these
		// resources.
		this.overridePendingTransition(R.anim.main_open_exit, R.anim.main_open_enter);
	}

	public final void hideAction() {
		actionLayout.setVisibility(View.INVISIBLE);
		actionIcon.setImageResource(R.drawable.sms_uncollect);
		actionLayout.setOnClickListener(clickListener);
	}

	public final void showAction() {
		actionLayout.setVisibility(View.VISIBLE);
		actionIcon.setImageResource(R.drawable.sms_uncollect);
		actionLayout.setOnClickListener(clickListener);
	}

	public final void setRootBackground() {
		rootLayout.setBackgroundResource(R.drawable.back_long);
	}

	@Override
	protected void onDestroy() {
		// Any tag other than phone or website, including "" when the type matched no branch, ends
		// the SMS event label.
		if(currentNavi.equals("navitel")){
			MobclickAgent.onEventEnd(getApplicationContext(), "usetime",
					"电话银行");
		}else if(currentNavi.equals("naviwebsite")){
			MobclickAgent.onEventEnd(getApplicationContext(), "usetime",
					"银行网址");
		}else{
			MobclickAgent.onEventEnd(getApplicationContext(), "usetime",
					"短信银行");
		}
		// A newer instance may have overwritten the static field, so it is cleared only when it
		// still holds this activity's view, which also releases this activity.
		if (backLayout != null && backLayout.getContext() == this) {
			backLayout = null;
		}
		super.onDestroy();
	}

	/**
	 * Field initializers run at construction, so this listener already exists when onCreate
	 * attaches it.
	 */
	private View.OnTouchListener touchListener = new NaviDragListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Each panel keeps a static list whose last entry is dropped if non-empty; the phone
			// panel then pops its own page, while the others close the activity. The back key then
			// returns false, and any other key goes to the superclass.
			if ("navitel".equals(currentNavi)) {
				if (TelNaviView.bankNames != null
						&& TelNaviView.bankNames.size() != 0) {
					TelNaviView.bankNames
							.remove(TelNaviView.bankNames.size() - 1);
				}
				telNavi.popPage();
			} else if ("navisms".equals(currentNavi)) {
				if (BankNaviPanel.recentBanks != null
						&& BankNaviPanel.recentBanks.size() != 0) {
					BankNaviPanel.recentBanks
							.remove(BankNaviPanel.recentBanks.size() - 1);
				}
				closeNavi();
			} else if ("naviwebsite".equals(currentNavi)) {
				if (NaviPanel.selectedItems != null
						&& NaviPanel.selectedItems.size() != 0) {
					NaviPanel.selectedItems
							.remove(NaviPanel.selectedItems.size() - 1);
				}
				closeNavi();
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
MobclickAgent.onPause(this.getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
MobclickAgent.onResume(this.getApplicationContext());
		AppState.currentActivity = this;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_NAVI;
	}

	@Override
	public final String buildContent(ContentBuilder jbuilder) {
		return null;
	}
	final String resolveModule(){
		// This reads the raw extra rather than naviType, so a missing type maps to
		// MODULE_BANK_ADDR here even though onCreate treated it as tel; "website" maps there too.
		String type = this.getIntent().getExtras().getString("type");
		if("sms".equals(type)){
			return DataCollectActionData.MODULE_SMS_BANK;
		}
		else if("tel".equals(type)){
			return DataCollectActionData.MODULE_TEL_BANK;
		}
		else{
			return DataCollectActionData.MODULE_BANK_ADDR;
		}
	}

	@Override
	public final String getModuleName() {
		return resolveModule();
	}
}
