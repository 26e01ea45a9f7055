/*
 * Binds an email address to the account, reusing the nickname layout with its field, clear and
 * save ids. onCreate prefills the field from the "email" extra; if that is empty or equal to the
 * default_email string, it shows only a hint. validateEmail checks that the email field is not
 * blank and asks AccountManager2 whether the address is available. bindEmail sends the address
 * with the stored user id as a profile update. Both requests pass the same updateCallback, each
 * with a different tag string.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zalrorix.dallanex.ui.util.KeyboardUtil;
import com.zalrorix.dallanex.ui.util.ToastUtil;

public class DallanexPersonalBindEmailActivity extends YXBGeneralActivity {
	EditText emailEdit;
	ImageView clearView;
	Button saveButton;
	/**
	 * Seeded from the extra and read by validateEmail, which calls trim on it, so it must be
	 * non-null by then.
	 */
	String email = "";
	private View titleBar;
	LinearLayout backLayout;
	private TextView titleView;// 标题栏显示
	private TextWatcher textWatcher = new PersonalBindEmailTextWatcher(this);
	View.OnClickListener clickListener = new PersonalBindEmailClickListener(
			this);
	UserInfoCallback updateCallback = new PersonalBindEmailResultCallback(this);

	/**
	 * 提交邮箱绑定
	 */
	static void bindEmail(DallanexPersonalBindEmailActivity activity, String email) {
		UserInfo info = new UserInfo();
		info.setEmail(email);
		info.setId(new UserInfoManager().getValue(PrefKey.USER_ID));
		AccountManager2.getInstance().updateUserInfo(activity, info, "", "update_userinfo_tag", activity.updateCallback, true, true);
	}

	/**
	 * 校验邮箱
	 */
	static void validateEmail(DallanexPersonalBindEmailActivity activity) {
		// A blank value shows a prompt. Otherwise the address goes untrimmed to the availability
		// check, with empty strings in the two other account arguments.
		if (activity.email.trim().equals("")) {
			ToastUtil.show(activity, "请输入邮箱");
		} else {
			AccountManager2.getInstance().checkAccountAvailable(activity, "", "", activity.email, "valid_tag", activity.updateCallback);
		}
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
		return DataCollectActionData.PAGE_PERSONAL_CENTER_BIND_EMAIL;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same layout as the nickname screen, so the email views keep their username ids.
		setContentView(R.layout.dallanex_edit_user_name_activity);
		DallanexActivityManager.getInstance().push(this);
		email = getIntent().getStringExtra("email");// 得到邮箱
		titleBar = findViewById(R.id.title);// 标题栏
		backLayout = (LinearLayout) titleBar.findViewById(R.id.back_layout);
		titleView = (TextView) titleBar.findViewById(R.id.title_text);// 得到文本显示
		titleView.setText(getString(R.string.title_bind_email));
		backLayout.setOnClickListener(clickListener);
		emailEdit = (EditText) findViewById(R.id.new_username);
		// Null, blank or the default_email text all mean no email yet, so the field stays empty
		// and shows a hint.
		if(email==null||email.trim().length()==0){
			emailEdit.setHint(getString(R.string.input_email));
		}else{
			if(email.equals(getString(R.string.default_email))){
				emailEdit.setHint(getString(R.string.input_email));
			}else{
				emailEdit.setText(email);
			}
		}
		clearView = (ImageView) findViewById(R.id.clear_username);//清除按钮
		saveButton = (Button) findViewById(R.id.save_username);//保存按钮
		clearView.setOnClickListener(clickListener);
		KeyboardUtil.bindClearButton(emailEdit,clearView);
		emailEdit.addTextChangedListener(textWatcher);
		saveButton.setOnClickListener(clickListener);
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
