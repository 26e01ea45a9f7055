package com.zalrorix.dallanex.ui.setting;

import android.app.Activity;
import android.os.Bundle;

import com.zalrorix.dallanex.R;

/** Tells what the business password is for; back closes it. */
public class DallanexSettingBusinessPasswdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dallanex_setting_setting_business_passwd_bind_email_layout);
		findViewById(R.id.ret_ball).setOnClickListener(new SettingBusinessPasswdClickListener(this));
	}
}
