/*
 * Account-safety settings page that reuses the generic setting item layout, sets its title and
 * sends top-left clicks to SafetyClickListener. It reports the setting module and the about page
 * to data collection and builds no content for them.
 */
package com.zalrorix.dallanex.ui.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

/**
 * 安全保护的子布局
 */
public class DallanexSafetyActivity extends YXBGeneralActivity {
	
	private View container;
	
	/** 左上角点击区域 */
	private LinearLayout clickRow;
	
	/** 标题 */
	private TextView titleView;
	
	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_SETTING;
	}

	@Override
	public final String buildContent(ContentBuilder builder) {
		return null;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_ABOUT;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dallanex_setting_item_layout);
		
		container = this.findViewById(R.id.setting_item_container);
		// The button and the title are looked up inside the container view, not on the whole
		// window.
		clickRow = (LinearLayout) container.findViewById(R.id.llTopLeftButton);
		titleView = (TextView) container.findViewById(R.id.tvTitleText);
        titleView.setText(R.string.P_accountsafe);
        // 点击事件监听
		clickRow.setOnClickListener(new SafetyClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the page with the center-in and right-out animation, then still passes
			// the key to super.
			finish();
			overridePendingTransition(
					R.anim.move_center_in, R.anim.move_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
