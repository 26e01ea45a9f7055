package com.zalrorix.dallanex.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.R;

import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Sets the business (payment) password: entered twice, kept only as a random salt and the
 * PBKDF2 (HMAC-SHA1, 10000 rounds) key of the password under it, both Base64, as "salt:key".
 */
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
			byte[] salt = new byte[16];
			new SecureRandom().nextBytes(salt);
			byte[] key;
			try {
				key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
						.generateSecret(new PBEKeySpec(passwd.toCharArray(), salt, 10000, 160)).getEncoded();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			PreferencesManager.putString("business_passwd",
					Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(key, Base64.NO_WRAP));
			activity.setResult(RESULT_OK);
			activity.finish();
		}
	}
}
