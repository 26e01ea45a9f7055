/*
 * Screen that shows one linked third-party account and lets the user unbind it. onCreate maps the
 * "account_type" extra to a display name and fills every label with that name or with the
 * "account" extra. UnbindClickListener reads accountType, accountId and the views from here to
 * send the request. UnbindCallback then clears the cached data and finishes the screen with a
 * result.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

public class DallanexPersonalUnbindActivity extends YXBGeneralActivity
{

	private View.OnClickListener clickListener;
	private View titleBar;
	LinearLayout backButton;
	private TextView titleText;
	private TextView qqNameText;
	private TextView sinaNameText;
	private TextView tencentNameText;
	private TextView accountText;
	FrameLayout unbindLayout;
	Button unbindButton;
	/**
	 * Values 1, 2 and 3 select the QQ, Sina and Tencent resource names and unbind tags. Any other
	 * value, including the default 0, leaves accountTypeName null, and the unbind button then
	 * sends nothing.
	 */
	int accountType;
	private String accountTypeName, account;
	UserInfoCallback unbindCallback;
	/**
	 * Taken from the "account_id" extra and passed unchanged as the id of the unbind request.
	 */
	String accountId;

	public DallanexPersonalUnbindActivity()
	{
		clickListener = new UnbindClickListener(this);
		unbindCallback = new UnbindCallback(this);
	}

	@Override
	public final String getModuleName()
	{
		return DataCollectActionData.MODULE_PERSON_CENTER;
	}

	@Override
	public final String buildContent(ContentBuilder contentbuilder)
	{
		return null;
	}

	@Override
	public final String getPageName()
	{
		return DataCollectActionData.PAGE_PERSONAL_CENTER_UNBIND;
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.dallanex_personal_unbind);
		DallanexActivityManager.getInstance().push(this);
		accountType = getIntent().getIntExtra("account_type", 0);
		if(accountType == 1)
			accountTypeName = getString(R.string.dallanex_str_login_qq_account);
		else
		if(accountType == 2)
			accountTypeName = getString(R.string.dallanex_str_login_sina_weibo);
		else
		if(accountType == 3)
			accountTypeName = getString(R.string.dallanex_str_login_tecent_weibo);
		account = getIntent().getStringExtra("account");
		accountId = getIntent().getStringExtra("account_id");
		titleBar = findViewById(R.id.title);
		backButton = (LinearLayout)titleBar.findViewById(R.id.title_back);
		titleText = (TextView)titleBar.findViewById(R.id.tvTitle);
		titleText.setText(accountTypeName);
		backButton.setOnClickListener(clickListener);
		// Whatever the account type, this label and the two below all display accountTypeName.
		qqNameText = (TextView)findViewById(R.id.dallanex_personal_unbind_tv1);
		qqNameText.setText(getString(R.string.dallanex_personal_center_unbind_text_tip1, new Object[] {
			accountTypeName
		}));
		sinaNameText = (TextView)findViewById(R.id.dallanex_personal_unbind_tv2);
		sinaNameText.setText(getString(R.string.dallanex_personal_center_unbind_text_tip2, new Object[] {
			accountTypeName
		}));
		unbindLayout = (FrameLayout)findViewById(R.id.dallanex_personal_unbind_show_layout);
		tencentNameText = (TextView)findViewById(R.id.dallanex_personal_unbind_show_text_tip);
		tencentNameText.setText(accountTypeName);
		accountText = (TextView)findViewById(R.id.dallanex_personal_unbind_show_text);
		accountText.setText(account);
		unbindButton = (Button)findViewById(R.id.dallanex_personal_center_unbind_okbtn);
		// The account box shares the click listener, which returns early for it, so taps on the
		// box do nothing.
		unbindLayout.setOnClickListener(clickListener);
		unbindButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent)
	{
		// Key code 4 is KEYCODE_BACK. The screen finishes with the right-slide transition, and the
		// event is still passed on to the superclass.
		if(i == 4)
		{
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(i, keyevent);
	}
}
