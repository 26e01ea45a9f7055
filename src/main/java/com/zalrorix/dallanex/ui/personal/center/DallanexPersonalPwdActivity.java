/*
 * Screen for setting a first password or changing an existing one. The constructor creates the
 * helper objects, and onCreate reads the intent extras, binds the views and attaches those
 * helpers. Two text watchers and two visibility listeners keep the clear icons and the input
 * masking in step with the two fields. PwdPageClickListener validates the input and submits it,
 * and PwdChangeCallback handles the server reply. The package-private fields are the shared state
 * those helpers read, so they hold views only after onCreate has run.
 */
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

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.R;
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
	/**
	 * Mode from the "pwdtype" extra. 11 means change and shows the old-password row. Any other
	 * value, including the default 0 when the extra is absent, means a first-time set.
	 */
	int pwdType;
	/**
	 * Taken from the "phone_num" extra. When it is empty, submitting a new password forwards to
	 * the bind-phone screen instead of sending a request.
	 */
	String phoneNumber;
	UserInfoCallback accountCallback;

	/**
	 * The helpers are built here, so they exist before onCreate attaches them to views. Each keeps
	 * a back-reference to this activity and reads its fields when called.
	 */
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
		setContentView(R.layout.dallanex_personal_center_setpassword);
		// Pushes this screen onto the stack kept by DallanexActivityManager's shared instance.
		DallanexActivityManager.getInstance().push(this);
		titleBar = findViewById(R.id.title);
		backButton = (LinearLayout)titleBar.findViewById(R.id.title_back);
		titleText = (TextView)titleBar.findViewById(R.id.tvTitle);
		titleText.setText(getString(R.string.dallanex_personal_center_setpwd));
		backButton.setOnClickListener(pageClickListener);
		phoneNumber = getIntent().getStringExtra("phone_num");
		pwdType = getIntent().getIntExtra("pwdtype", 0);
		((TextView)findViewById(R.id.dallanex_personal_setpwd_tv2)).setText(getString(R.string.dallanex_personal_center_setpwd_texttip2, new Object[] {
			getIntent().getStringExtra("nickname")
		}));
		// The "nickname" extra fills the single placeholder of the tip text set just above. A
		// missing extra is passed as null.
		pwdSetLayout = (LinearLayout)findViewById(R.id.dallanex_personal_setpwd_layout);
		pwdChangeLayout = (RelativeLayout)findViewById(R.id.dallanex_personal_oldpwd_layout);
		oldPwdEdit = (EditText)findViewById(R.id.dallanex_personal_oldpwd_edt);
		newPwdEdit = (EditText)findViewById(R.id.dallanex_personal_newpwd_edt);
		oldPwdEyeCheck = (CheckBox)findViewById(R.id.dallanex_personal_oldpwd_encryptpwd);
		// The box is checked before its listener is attached, so this initial state does not run
		// OldPwdVisibilityListener. The field keeps the input type from the layout until the user
		// toggles the box. The same holds for the new-password box below.
		oldPwdEyeCheck.setChecked(true);
		oldPwdEyeCheck.setOnCheckedChangeListener(new OldPwdVisibilityListener(this));
		oldPwdClearView = (ImageView)findViewById(R.id.dallanex_personal_oldpwd_cleanbtn);
		oldPwdClearView.setOnClickListener(pageClickListener);
		newPwdEyeCheck = (CheckBox)findViewById(R.id.dallanex_personal_newpwd_encryptpwd);
		newPwdEyeCheck.setChecked(true);
		newPwdEyeCheck.setOnCheckedChangeListener(new NewPwdVisibilityListener(this));
		newPwdClearView = (ImageView)findViewById(R.id.dallanex_personal_newpwd_layout_clearbtn);
		newPwdClearView.setOnClickListener(pageClickListener);
		KeyboardUtil.bindClearView(oldPwdEdit, oldPwdClearView);
		KeyboardUtil.bindClearView(newPwdEdit, newPwdClearView);
		// These watchers show each clear icon only while its field holds text.
		newPwdEdit.addTextChangedListener(newPwdWatcher);
		oldPwdEdit.addTextChangedListener(oldPwdWatcher);
		submitButton = (Button)findViewById(R.id.dallanex_personal_pwd_okbtn);
		submitButton.setOnClickListener(pageClickListener);
		// Value 11 shows the old-password row and labels both the title and the button for a
		// change. Every other value shows the set layout, with matching labels.
		if(pwdType == 11)
		{
			pwdSetLayout.setVisibility(View.GONE);
			pwdChangeLayout.setVisibility(View.VISIBLE);
			titleText.setText(getString(R.string.dallanex_personal_center_changepwd));
			submitButton.setText(getString(R.string.dallanex_personal_center_changepwd));
		} else
		{
			pwdSetLayout.setVisibility(View.VISIBLE);
			pwdChangeLayout.setVisibility(View.GONE);
			titleText.setText(getString(R.string.dallanex_personal_center_setpwd));
			submitButton.setText(getString(R.string.dallanex_personal_center_setpwd));
		}
	}
}
