package com.zalrorix.dallanex.ui.personal.center;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.ActivityManager2;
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
	int accountType;
	private String accountTypeName, account;
	UserInfoCallback unbindCallback;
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
		setContentView(0x7f03013e);
		ActivityManager2.getInstance().push(this);
		accountType = getIntent().getIntExtra("account_type", 0);
		if(accountType == 1)
			accountTypeName = getString(0x7f0b0346);
		else
		if(accountType == 2)
			accountTypeName = getString(0x7f0b0347);
		else
		if(accountType == 3)
			accountTypeName = getString(0x7f0b0348);
		account = getIntent().getStringExtra("account");
		accountId = getIntent().getStringExtra("account_id");
		titleBar = findViewById(0x7f070013);
		backButton = (LinearLayout)titleBar.findViewById(0x7f07048f);
		titleText = (TextView)titleBar.findViewById(0x7f07057f);
		titleText.setText(accountTypeName);
		backButton.setOnClickListener(clickListener);
		qqNameText = (TextView)findViewById(0x7f07082c);
		qqNameText.setText(getString(0x7f0b0438, new Object[] {
			accountTypeName
		}));
		sinaNameText = (TextView)findViewById(0x7f07082d);
		sinaNameText.setText(getString(0x7f0b0439, new Object[] {
			accountTypeName
		}));
		unbindLayout = (FrameLayout)findViewById(0x7f07082e);
		tencentNameText = (TextView)findViewById(0x7f07082f);
		tencentNameText.setText(accountTypeName);
		accountText = (TextView)findViewById(0x7f070830);
		accountText.setText(account);
		unbindButton = (Button)findViewById(0x7f070832);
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
		if(i == 4)
		{
			finish();
			overridePendingTransition(0x7f040012, 0x7f040013);
		}
		return super.onKeyDown(i, keyevent);
	}
}
