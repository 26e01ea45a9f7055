/*
 * Asks for the account nickname when a temporary password is requested by phone. onCreate reads
 * the mobile number from the launching intent, fills the shared nickname layout with this flow's
 * texts, and attaches one click listener and one text watcher. submitName passes the number and
 * the entered name to AccountManager2.findPassword, with the result going to loginCallback, and
 * showInfoDialog shows the success dialog. The back key reopens DallanexSelectLoginTypeActivity.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.DallanexActivityManager;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.dialog.CustomDialog;
import com.zalrorix.dallanex.ui.util.KeyboardUtil;

public class DallanexTempLoginNameActivity extends YXBGeneralActivity {

	private View topBar;
	LinearLayout backButton;
	private TextView titleView;
	private TextView tipView;
	private TextView extraView;
	
	private TextView labelView;
	EditText nameInput;
	Button confirmButton;

	ImageView clearIcon;
	/**
	 * mobileNumber stays null when there is no intent or no "mobile_number" extra, and that null
	 * is then what findPassword receives.
	 */
	String mobileNumber, tempValue;

	private TextWatcher textWatcher = new TempLoginNameTextWatcher(this);
	private OnClickListener clickListener = new TempLoginNameClickListener(this);
	UserInfoCallback loginCallback = new TempLoginNameCallback(this);

	/**
	 * Sends the name exactly as given, with the fixed arguments "1", "1" and an empty string;
	 * nothing here checks for a blank name.
	 */
	static void submitName(DallanexTempLoginNameActivity activity, String name) {
		AccountManager2.getInstance().findPassword(activity, activity.mobileNumber, name, "1", "1", "",
				activity.loginCallback);
	}

	/**
	 * The OK listener is given the dialog itself, so it can act on that dialog; touching outside
	 * the dialog also cancels it.
	 */
	static void showInfoDialog(DallanexTempLoginNameActivity activity) {
		CustomDialog dialog = new CustomDialog(activity, R.layout.dallanex_dialog_findpwd_success);
		TextView okView = (TextView) dialog.findViewById(R.id.dallanex_dialog_findpwd_okbtn);
		((TextView) dialog.findViewById(R.id.dallanex_dialog_findpwd_content)).setText(activity.getString(R.string.dallanex_dialog_findpwdByphone_content));
		okView.setOnClickListener(new TempLoginNameDialogClickListener(activity, dialog));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.dallanex_personal_add_nickname);
		DallanexActivityManager.getInstance().push(this);
		
		Intent intent = getIntent();
		if(intent != null){
			mobileNumber = intent.getStringExtra("mobile_number");
		}
		
		topBar = findViewById(R.id.ly_topbar);
		backButton = (LinearLayout) topBar.findViewById(R.id.ly_top_back);
		titleView = (TextView) topBar.findViewById(R.id.tv_top_title);
		titleView.setText(getString(R.string.dallanex_selectlogintype_gettemppwd_title_inputnick));
		backButton.setOnClickListener(clickListener);
		
		tipView = (TextView) findViewById(R.id.tv_tip);
		tipView.setText(getString(R.string.dallanex_selectlogintype_gettemppwd_texttip1));
		
		// The extra value view is hidden because this flow has no extra value to show.
		extraView = (TextView) findViewById(R.id.tv_extract_value);
		extraView.setVisibility(View.GONE);

		/* UserName */
		labelView = (TextView) findViewById(R.id.tv_tip_blue);
		nameInput = (EditText) findViewById(R.id.et_name);
		clearIcon = (ImageView) findViewById(R.id.iv_clear_tmp_login_name);
		KeyboardUtil.bindClearIcon(nameInput, clearIcon);
		nameInput.addTextChangedListener(textWatcher);

		/* Button */
		confirmButton = (Button) findViewById(R.id.btn_set_tmp_login_name);
		confirmButton.setText(R.string.dallanex_selectlogintype_gettemppwd_btntip);
		
		// The label and hint are set so the shared layout shows nickname wording for this flow.
		labelView.setText(getString(R.string.dallanex_selectlogintype_gettemppwd_texttip2_nickname));
		nameInput.setHint(getString(R.string.account_input_nick_name));
		
		clearIcon.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);

	}

	@Override
	public final String getModuleName() {
		return DataCollectActionData.MODULE_ACCOUNT;
	}

	@Override
	public final String getPageName() {
		return DataCollectActionData.PAGE_ACCOUNT_RECORD;
	}

	@Override
	public final String buildContent(ContentBuilder builder) {
		return null;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode ==  KeyEvent.KEYCODE_BACK ){
			backToLoginType();
		}
		return super.onKeyUp(keyCode, event);
	}
	
    /**
     * Reuses the launching intent, so its extras travel back to the login-type screen. CLEAR_TOP
     * closes any activities above an existing instance of that screen, and the right-push
     * animation plays as this one finishes.
     */
    final void backToLoginType() {
    	Intent intent = getIntent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, DallanexSelectLoginTypeActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }


}
