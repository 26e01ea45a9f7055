/*
 * First registration step: the user enters a mobile number and a password. requestValidationCode
 * checks both entries, strips a +86 prefix and asks the account manager whether the account is
 * available; the reply goes to ValidCheckCallback. saveRegisteredUser turns a server result map
 * into a UserInfo with the password from the field and stores it through the account manager.
 * onCreate wires the title bar, fields and listeners, ticks the checkbox and schedules
 * ShowKeyboardTask after a short delay.
 */
package com.zalrorix.dallanex.account;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.encrypt.EncryptFactory;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Timer;

/**
 * <li>用户注册第一步:输入手机号，密码，选择是否同意用户协议，然后点击收验证码。</li>
 */
public class UserRegisterActivity extends YXBGeneralActivity {

    EditText mobileEdit = null;
    EditText passwordEdit = null;
    View agreeView = null;
    private CheckBox agreeCheckBox = null;
    View nextView = null;
    Button backButton = null;

    private TextView titleView = null;
    private Button rightButton = null;

    /**
     * Set in onCreate; the static helpers use it for toasts and requests, so they need onCreate to
     * have run first.
     */
    Context context = null;

    ViewGroup mobileGroup = null;
    ViewGroup passwordGroup = null;

    private NetworkChecker netChecker = null;

    /**
     * Two callbacks keep the registration reply apart from the availability-check reply that
     * requestValidationCode triggers.
     */
    UserInfoCallback registerCallback = new RegisterResultCallback(this);
    UserInfoCallback sendCodeCallback = new ValidCheckCallback(this);

    public DataCollectViewClickListener clickHandler = new RegisterDataCollector(
            this);

    // Stores the registered user from the server result, with the encrypted password
    static void saveRegisteredUser(UserRegisterActivity activity, HashMap map) {
        // Each value is cast to String, so the map must hold Strings; a missing key leaves that
        // user field null.
        String mobile = (String) map.get("mobile");
        String email = (String) map.get("email");
        String flag = (String) map.get("flag");
        String nickname = (String) map.get("nickname");
        String sex = (String) map.get("sex");
        String id = (String) map.get("id");
        String imgUrl = (String) map.get("img_url");
        String token = (String) map.get("token");
        UserInfo user = new UserInfo();
        user.setId(id);
        user.setName(nickname);
        user.setMobile(mobile);
        user.setEmail(email);
        user.setEmailFlag(flag);
        user.setSex(sex);
        user.setHeadUrl(imgUrl);
        user.setToken(token);
        // The type is stored as text, for example the YXB_USER code turned into a String.
        user.setType(String.valueOf(LoginType.YXB_USER.getTypeCode()));
        // The password is read from the field untrimmed, unlike the mobile number.
        String password = activity.passwordEdit.getText().toString();
        try {
            password = EncryptFactory.encrypt(password);
        } catch (Exception e) {
            LogWriter.log(Log.ERROR, "UserRegisterActivity", StackTraces.stackTraceToString(e));
        }
        user.setUserPsw(password);
        // storeAccount gets the complete user, including the token from the result map.
        AccountManager2.getInstance().storeAccount(user);
    }

    /**
     * Example: "+8613812345678" matches, the index of "+86" is 0, and "13812345678" is returned;
     * "13812345678" and "+8612345" come back unchanged.
     */
    static String stripCountryCode(String mobile) {
        // The pattern needs "+86", then 1, then ten more digits, which makes eleven digits after
        // the prefix.
        if (mobile.matches("^\\+861\\d{10}$")) {
            int idx = mobile.indexOf("+86");
            // After a match, "+86" sits at index 0, so this check always passes here.
            if (idx != -1) {
                mobile = mobile.substring(idx + 3);
            }
        }
        return mobile;
    }

    // Checks the mobile number and password, then requests a validation code
    static void requestValidationCode(UserRegisterActivity activity) {
        if (StringUtil.isEmpty(activity.mobileEdit.getText().toString().trim())) {
            Toast.makeText(activity.context, activity.getString(R.string.account_please_input_name),
                    Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(activity.passwordEdit.getText().toString().trim())) {
            Toast.makeText(activity.context, activity.getString(R.string.account_please_input_psw),
                    Toast.LENGTH_SHORT).show();
        } else if (activity.passwordEdit.getText().length() < 6) {
            Toast.makeText(activity.context, activity.getString(R.string.account_psw_too_short),
                    Toast.LENGTH_SHORT).show();
        } else {
            String mobile = stripCountryCode(activity.mobileEdit.getText().toString().trim());
            // Only the stripped mobile number is sent; the next three arguments are empty, and the
            // reply goes to sendCodeCallback.
            AccountManager2.getInstance().checkAccountAvailable(activity.context, mobile,
                    "", "", "", activity.sendCodeCallback);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_register);

        netChecker = new NetworkChecker();

        context = this;
        // initial controls
        View titleBar = findViewById(R.id.common_title);
        backButton = (Button) titleBar.findViewById(R.id.backBtn);
        backButton.setOnClickListener(clickHandler);
        titleView = (TextView) titleBar.findViewById(R.id.common_title_textview);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.user_register_title));
        rightButton = (Button) titleBar.findViewById(R.id.rightBtn);
        rightButton.setVisibility(View.GONE);

        mobileGroup = (ViewGroup) findViewById(R.id.user_register_mobile_edit_rel);
        passwordGroup = (ViewGroup) findViewById(R.id.password_edit_rel);

        mobileEdit = (EditText) findViewById(R.id.mobile_edit);
        passwordEdit = (EditText) findViewById(R.id.psw_edit);
        agreeView = findViewById(R.id.user_license_rel);
        agreeView.setOnClickListener(clickHandler);
        agreeCheckBox = (CheckBox) findViewById(R.id.isNamePublic);
        // The listener is attached before setChecked(true), so it sees that change if the layout
        // starts with the box unticked.
        agreeCheckBox.setOnCheckedChangeListener(new RegisterPasswordVisibilityListener(
                UserRegisterActivity.this));
        agreeCheckBox.setChecked(true);
        nextView = findViewById(R.id.nextBtn);
        nextView.setOnClickListener(clickHandler);

        // initial display
        mobileEdit.requestFocus();
        // ShowKeyboardTask runs once, 300 ms later, on the Timer's own thread rather than the UI
        // thread.
        new java.util.Timer().schedule(new ShowKeyboardTask(
                UserRegisterActivity.this), 300);
        mobileEdit.addTextChangedListener(new ClearButtonWatcher(
                UserRegisterActivity.this));
        mobileEdit.setOnFocusChangeListener(new FocusBackgroundListener(
                UserRegisterActivity.this));
        passwordEdit.setOnFocusChangeListener(new RegisterFocusHighlighter(
                UserRegisterActivity.this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recorded as the current activity on each resume.
        AppState.currentActivity = this;
    }

    @Override
    public final String buildContent(ContentBuilder bulider) {
        return null;
    }

    @Override
    public final String getModuleName() {
        return DataCollectActionData.MODULE_ACCOUNT;
    }

    @Override
    public final String getPageName() {
        return DataCollectActionData.PAGE_USER_REGISTER;
    }

}
