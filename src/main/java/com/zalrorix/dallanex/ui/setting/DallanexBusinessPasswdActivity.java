package com.zalrorix.dallanex.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;

import org.zalrorix.framework.util.Md5Hasher;

/** Sets the business (payment) password: entered twice, kept only as its MD5. */
public class DallanexBusinessPasswdActivity extends Activity {
	EditText passwdEdit;
	EditText passwdAgainEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dallanex_setting_business_passwd_bind_email_layout);
		passwdEdit = (EditText) findViewById(R.id.pay_pwd_info_input);
		passwdAgainEdit = (EditText) findViewById(R.id.pay_pwd_info_input_again);
		BusinessPasswdClickListener listener = new BusinessPasswdClickListener(this);
		findViewById(R.id.ret_ball).setOnClickListener(listener);
		findViewById(R.id.pay_pwd_info_check_ok).setOnClickListener(listener);
	}

	static void savePasswd(DallanexBusinessPasswdActivity activity) {
		String passwd = activity.passwdEdit.getText().toString();
		if (passwd.length() < 6) {
			Toast.makeText(activity, R.string.dallanex_setting_input_business_passwd, Toast.LENGTH_SHORT).show();
		} else if (!passwd.equals(activity.passwdAgainEdit.getText().toString())) {
			Toast.makeText(activity, R.string.dallanex_setting_input_business_passwd_again, Toast.LENGTH_SHORT).show();
		} else {
			PreferencesManager.putString("business_passwd", new Md5Hasher().digest(passwd));
			activity.setResult(RESULT_OK);
			activity.finish();
		}
	}
}
