/*
 * Settings screen for the local password; it reuses the lock layout with root id 257. When
 * DallanexSettingActivity.pwdSwitchOn is set, it attaches an AppLockLoading to verify the current
 * password before the password is turned off. Otherwise it attaches an AppLockSettingLoading to
 * create and confirm a new password. Title and prompt texts follow the same switch, and the back
 * key or the header close area leaves the screen.
 */
package com.zalrorix.dallanex.applock;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.setting.DallanexSettingActivity;

/**
 * 程序设置锁验证主界面类
 * 
 */
public class AppLockSettingActivity extends YXBGeneralActivity {
	private View rootView;
	private LockCallback loading;

	@Override
	public String getModuleName() {
		// Module and page names go to the data-collection base class; buildContent adds no extra
		// content.
		return DataCollectActionData.MODULE_SETTING;
	}

	@Override
	public String buildContent(ContentBuilder contentBuilder) {
		return null;
	}

	@Override
	public String getPageName() {
		return DataCollectActionData.PAGE_SETTING;
	}

	public void btListener(View v) {
		String str = (String) v.getTag();
		loading.displayMessage(str);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(R.layout.app_lock, null);
		// Using 257 rather than 256 keeps AppLockLoading.bindListeners from disabling
		// DallanexReceiver on this screen.
		rootView.setId(257);
		setContentView(rootView);
		DallanexActivityManager.getInstance().push(this);
		if (DallanexSettingActivity.pwdSwitchOn) {
			// The mode is chosen before attachView from the switch value at creation and stays
			// fixed for this activity's lifetime.
			if (null == loading) {
				loading = new AppLockLoading();
			}
			rootView.setBackgroundResource(R.drawable.light_bg);
		} else {
			if (null == loading) {
				loading = new AppLockSettingLoading();
			}
		}
		loading.attachView(this, rootView);
		View head = rootView.findViewById(R.id.resetfocusLinearlayout);
		((LinearLayout) head.findViewById(R.id.LinearLayout01))
				.setOnClickListener(new SettingCloseListener(this));
		TextView title = (TextView) head.findViewById(R.id.txcontentTitle);
		title.setVisibility(View.VISIBLE);
		TextView top = (TextView) findViewById(R.id.tv_banner);
		TextView tv_top_tip = (TextView) findViewById(R.id.tv_top_tip);
		if (DallanexSettingActivity.pwdSwitchOn) {
			title.setText("关闭本地密码");
			top.setText("");
			tv_top_tip.setText("请输入密码以确认权限");
		} else {
			title.setText("创建本地密码");
			tv_top_tip.setText("本地密码不可找回，请谨慎设置并牢记");
			top.setText("请输入密码");
		}
	}

	@Override
	protected void onDestroy() {
		// The update-check flag is reset before the base class teardown.
		AppState.isUpdateChecked = false;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		switch (keyCoder) {
		case KeyEvent.KEYCODE_BACK:
			// The screen finishes with a right-slide transition, and the key is still passed to
			// the base class afterwards.
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCoder, event);
	}

	@Override
	protected void onResume() {
		if (null != loading) {
		}
		super.onResume();
	}

}
