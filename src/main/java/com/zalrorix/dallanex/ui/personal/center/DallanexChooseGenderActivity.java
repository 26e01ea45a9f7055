/*
 * Shows two choices, male and female, and highlights the one passed in the "gender" extra; the
 * chosen value is sent to the server as the profile's sex. clickListener serves the back button
 * and both choice layouts. updateGender reads the gender field and reports the result through
 * updateCallback.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.account.UserInfoManager;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

public class DallanexChooseGenderActivity extends YXBGeneralActivity {
	LinearLayout maleLayout;//性别：男部分
	TextView maleText;//性别：男
	LinearLayout femaleLayout;//性别：女部分
	TextView femaleText;//性别：女
	/**
	 * Gender text, with "男" for male; onCreate treats anything else, including null, as female.
	 */
	String gender;//性别
	private TextView titleView;//标题栏显示
	private View titleBar;//标题栏
	LinearLayout backLayout;//返回按钮
	View.OnClickListener clickListener = new ChooseGenderClickListener(this);//点击监听器
	UserInfoCallback updateCallback = new ChooseGenderResultCallback(this);//结果回调函数

	/**
	 * 提交性别修改，男为"0"，其余为"1"
	 */
	static void updateGender(DallanexChooseGenderActivity activity) {
		UserInfo info = new UserInfo();
		// gender must be non-null here, since equals is called on it directly.
		info.setSex(activity.gender.equals("男") ? "0" : "1");
		// Only the sex and the stored user id are set, and an empty string fills the code
		// argument.
		info.setId(new UserInfoManager().getValue(PrefKey.USER_ID));
		AccountManager2.getInstance().updateUserInfo(activity, info, "", "update_userinfo_tag", activity.updateCallback, true, true);
	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_PERSON_CENTER;
	}

	@Override
	public final String buildContent(ContentBuilder builder) {
		return null;
	}
	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_PERSONAL_CENTER_GENDER;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dallanex_choose_gender_activity);
		DallanexActivityManager.getInstance().push(this);
		gender = getIntent().getStringExtra("gender");
		titleBar = findViewById(R.id.title);
		backLayout = (LinearLayout) titleBar.findViewById(R.id.back_layout);
		titleView = (TextView) titleBar.findViewById(R.id.title_text);
		titleView.setText(getString(R.string.choose_gender));
		backLayout.setOnClickListener(clickListener);
		maleLayout = (LinearLayout)findViewById(R.id.male_bg);
		maleText = (TextView)findViewById(R.id.male);
		femaleLayout = (LinearLayout)findViewById(R.id.female_bg);
		femaleText = (TextView)findViewById(R.id.female);
		// The selected side gets the manager drawable and btn_sel_color; the other side gets
		// manager_s and btn_unsel_color.
		if ("男".equals(gender)) {
			maleLayout.setBackgroundResource(R.drawable.manager);
			maleText.setTextColor(getResources().getColor(R.color.btn_sel_color));
			femaleLayout.setBackgroundResource(R.drawable.manager_s);
			femaleText.setTextColor(getResources().getColor(R.color.btn_unsel_color));
		} else {
			maleLayout.setBackgroundResource(R.drawable.manager_s);
			maleText.setTextColor(getResources().getColor(R.color.btn_unsel_color));
			femaleLayout.setBackgroundResource(R.drawable.manager);
			femaleText.setTextColor(getResources().getColor(R.color.btn_sel_color));
		}
		maleLayout.setOnClickListener(clickListener);
		femaleLayout.setOnClickListener(clickListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the screen with a custom transition, and the key still goes on to super.
			finish();
			overridePendingTransition(R.anim.out_to_outcenter, R.anim.in_from_out);
		}

		return super.onKeyDown(keyCode, event);
	}
}
