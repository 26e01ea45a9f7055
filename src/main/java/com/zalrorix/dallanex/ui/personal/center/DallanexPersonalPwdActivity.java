package com.zalrorix.dallanex.ui.personal.center;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.ActivityManager2;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.util.KeyboardUtil;

public class DallanexPersonalPwdActivity extends YXBGeneralActivity
{
	private TextWatcher oldPwdWatcher;
	private TextWatcher newPwdWatcher;
	private View.OnClickListener pageClickListener;
	private View titleBar;
	LinearLayout backButton;
	private TextView titleText;
	private LinearLayout pwdSetLayout;
	private RelativeLayout pwdChangeLayout;
	EditText oldPwdEdit;
	EditText newPwdEdit;
	CheckBox oldPwdEyeCheck;
	CheckBox newPwdEyeCheck;
	ImageView oldPwdClearView;
	ImageView newPwdClearView;
	Button submitButton;
	int pwdType;
	String phoneNumber;
	UserInfoCallback accountCallback;

	public DallanexPersonalPwdActivity()
	{
		oldPwdWatcher = new OldPwdTextWatcher(this);
		newPwdWatcher = new NewPwdTextWatcher(this);
		pageClickListener = new PwdPageClickListener(this);
		accountCallback = new PwdChangeCallback(this);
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
		return DataCollectActionData.PAGE_PERSONAL_CENTER_EDIT_PWD;
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(0x7f03013d);
		ActivityManager2.getInstance().push(this);
		titleBar = findViewById(0x7f070013);
		backButton = (LinearLayout)titleBar.findViewById(0x7f07048f);
		titleText = (TextView)titleBar.findViewById(0x7f07057f);
		titleText.setText(getString(0x7f0b042a));
		backButton.setOnClickListener(pageClickListener);
		phoneNumber = getIntent().getStringExtra("phone_num");
		pwdType = getIntent().getIntExtra("pwdtype", 0);
		((TextView)findViewById(0x7f07081f)).setText(getString(0x7f0b0435, new Object[] {
			getIntent().getStringExtra("nickname")
		}));
		pwdSetLayout = (LinearLayout)findViewById(0x7f07081d);
		pwdChangeLayout = (RelativeLayout)findViewById(0x7f070820);
		oldPwdEdit = (EditText)findViewById(0x7f070824);
		newPwdEdit = (EditText)findViewById(0x7f070829);
		oldPwdEyeCheck = (CheckBox)findViewById(0x7f070822);
		oldPwdEyeCheck.setChecked(true);
		oldPwdEyeCheck.setOnCheckedChangeListener(new OldPwdVisibilityListener(this));
		oldPwdClearView = (ImageView)findViewById(0x7f070823);
		oldPwdClearView.setOnClickListener(pageClickListener);
		newPwdEyeCheck = (CheckBox)findViewById(0x7f070827);
		newPwdEyeCheck.setChecked(true);
		newPwdEyeCheck.setOnCheckedChangeListener(new NewPwdVisibilityListener(this));
		newPwdClearView = (ImageView)findViewById(0x7f070828);
		newPwdClearView.setOnClickListener(pageClickListener);
		KeyboardUtil.bindClearView(oldPwdEdit, oldPwdClearView);
		KeyboardUtil.bindClearView(newPwdEdit, newPwdClearView);
		newPwdEdit.addTextChangedListener(newPwdWatcher);
		oldPwdEdit.addTextChangedListener(oldPwdWatcher);
		submitButton = (Button)findViewById(0x7f07082a);
		submitButton.setOnClickListener(pageClickListener);
		if(pwdType == 11)
		{
			pwdSetLayout.setVisibility(8);
			pwdChangeLayout.setVisibility(0);
			titleText.setText(getString(0x7f0b0429));
			submitButton.setText(getString(0x7f0b0429));
		} else
		{
			pwdSetLayout.setVisibility(0);
			pwdChangeLayout.setVisibility(8);
			titleText.setText(getString(0x7f0b042a));
			submitButton.setText(getString(0x7f0b042a));
		}
	}
}
