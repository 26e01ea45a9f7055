/*
 * Screen where the user picks which bank locations to show: all, branches or ATMs. onCreate reads
 * the current type from the launching intent's "type" extra and shows only the matching check
 * icon, treating an empty string as all. The three rows are tagged with their type strings and
 * share one SelectNetTypeAction listener. The back button gets a SelectNetBackAction. The page
 * reports its module and page names for data collection and stores itself in
 * AppState.currentActivity.
 */
package com.zalrorix.dallanex.ui.search;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

public class SelectNetActivity extends YXBGeneralActivity {

	/**
	 * These tag strings are also matched against the incoming "type" extra, so both sides must use
	 * the same values.
	 */
	private final String allType = "all";// 所有类型
	private final String netType = "net";// 网点
	private final String atmType = "atm";// atm点

	/**
	 * Only the icon for the incoming type is made visible here; the other two keep the visibility
	 * the layout gives them.
	 */
	ImageView allIcon;// 所有图标
	ImageView netIcon;// 网点图标
	ImageView atmIcon;// atm图标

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
		return DataCollectActionData.PAGE_SELECT_NET;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_net);
		AppState.currentActivity = this;

		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras with a "type" string, because a null value fails
		// at the equals check below.
		String nettype = bundle.getString("type");// 当前网点类型

		// 设置标题
		View titleLayout = findViewById(R.id.top_layout);
		Button back = (Button) titleLayout.findViewById(R.id.back_btn);
		back.setOnClickListener(new SelectNetBackAction(this));
		Button home = (Button) titleLayout.findViewById(R.id.Button_title_home);
		home.setVisibility(View.INVISIBLE);
		TextView title = (TextView) titleLayout.findViewById(R.id.tv_title);
		title.setVisibility(View.VISIBLE);
		title.setText("银行网点");

		allIcon = (ImageView) findViewById(R.id.iv_net_all);
		netIcon = (ImageView) findViewById(R.id.iv_net_net);
		atmIcon = (ImageView) findViewById(R.id.iv_net_atm);
		// 初始化设置选中状态
		if (nettype.equals("") || nettype.equals(allType)) {
			allIcon.setVisibility(View.VISIBLE);
		} else if (nettype.equals(netType)) {
			netIcon.setVisibility(View.VISIBLE);
		} else if (nettype.equals(atmType)) {
			atmIcon.setVisibility(View.VISIBLE);
		}

		// 所有
		RelativeLayout all = (RelativeLayout) findViewById(R.id.rl_net_type_all);
		// Each row carries its type string as its tag, and all three rows use the same listener.
		all.setTag(allType);
		all.setOnClickListener(clickListener);
		// 网点
		RelativeLayout net = (RelativeLayout) findViewById(R.id.rl_net_type_net);
		net.setTag(netType);
		net.setOnClickListener(clickListener);
		// ATM
		RelativeLayout atm = (RelativeLayout) findViewById(R.id.rl_net_type_atm);
		atm.setTag(atmType);
		atm.setOnClickListener(clickListener);
	}

	/**
	 * Initialised when the activity is constructed, so the listener already exists when onCreate
	 * attaches it to the rows.
	 */
	private View.OnClickListener clickListener = new SelectNetTypeAction(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set again on resume so AppState points back at this screen after the user returns from
		// another one.
		AppState.currentActivity = this;
	}

}
