/*
 * Nickname editing screen: the input is prefilled from the "system_nickname" extra, taps on back,
 * the clear icon and the confirm button go to one SetNickNameClickListener, and typing goes to
 * SetNickNameTextWatcher. submitNickname sends a UserInfo update through AccountManager2 whose
 * reply reaches updateCallback. Back and returnToPersonalCenter lead to
 * DallanexPersonalCenterActivity.
 */
package com.zalrorix.dallanex.ui.accountlogin;

import android.content.Intent;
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
import com.zalrorix.dallanex.account.PrefKey;
import com.zalrorix.dallanex.account.UserInfoManager;
import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.UserInfo;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.ui.personal.center.DallanexPersonalCenterActivity;
import com.zalrorix.dallanex.ui.util.KeyboardUtil;
import com.zalrorix.dallanex.ui.util.ToastUtil;

public class DallanexSetNickNameActivity extends YXBGeneralActivity {

    /**标题栏*/
    private View rootView;
    
    /**返回按钮*/
    LinearLayout backLayout;
    
    /**标题*/
    private TextView titleView;
    
    /**用户昵称*/
    String systemNickname;
    
    /**昵称输入框*/
    EditText nicknameInput;
    
    /**删除昵称按钮*/
    ImageView nicknameClear;
    
    /**确认按钮*/
    Button confirmButton;
    
    /** 用户ID */
    String userId;

    /** 单击事件监听器 */
    private View.OnClickListener clickListener = new SetNickNameClickListener(this);

    /** 文本变化监听对象*/
    private TextWatcher nicknameWatcher = new SetNickNameTextWatcher(this);

    /** 根据访问互联网返回结果进行处理的回调对象 */
    UserInfoCallback updateCallback = new SetNickNameCallback(this);

    /**
     * 提交昵称修改请求
     */
    static void submitNickname(DallanexSetNickNameActivity activity, String nickname) {
        // Only the exact empty string is rejected; no trimming happens here, so "  " reaches the
        // update unless the caller trims it first.
        if (nickname.equals("")) {
            ToastUtil.show(activity, "请输入昵称");
        } else {
            // The UserInfo gets its name from the userId field and its id from the USER_ID value
            // read through a new UserInfoManager; updateUserInfo then receives an empty string,
            // the tag "update_userinfo_tag", updateCallback and two true flags.
            UserInfo userInfo = new UserInfo();
            userInfo.setName(activity.userId);
            userInfo.setId(new UserInfoManager().getValue(PrefKey.USER_ID));
            AccountManager2.getInstance().updateUserInfo(activity, userInfo, "", "update_userinfo_tag", activity.updateCallback, true, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.um_set_nickname_layout);

        // The activity is registered with DallanexActivityManager before any view work; this
        // screen does not set AppState.currentActivity.
        DallanexActivityManager.getInstance().push(this);
        Intent intent = getIntent();
        // 获取上级Activity传过来的数据
        systemNickname = intent.getStringExtra("system_nickname");

        // 标题栏
        rootView = findViewById(R.id.header);
        backLayout = (LinearLayout) rootView.findViewById(R.id.back_layout);
        titleView = (TextView) rootView.findViewById(R.id.header_title);
        titleView.setText(getString(R.string.modify_nick_title));
        backLayout.setOnClickListener(clickListener);

        nicknameInput = (EditText) findViewById(R.id.modify_nick_input);
        nicknameInput.setText(systemNickname);
        nicknameClear = (ImageView)findViewById(R.id.modify_nick_clear_img);
        // The clear icon is bound to the input before the text watcher and click listeners are
        // attached.
        KeyboardUtil.bindClearButton(nicknameInput, nicknameClear);

        nicknameInput.addTextChangedListener(nicknameWatcher);
        confirmButton = (Button) findViewById(R.id.modify_nick_done_btn);

        nicknameClear.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }
    /**
    * 返回到个人中心界面
    */
    final void returnToPersonalCenter() {
        // A new explicit intent is built instead of reusing the incoming one, so no extras from
        // this screen's launch are passed on; CLEAR_TOP returns to an existing personal-center
        // instance and removes this screen above it, and the transition is set after finish.
        Intent intent = new Intent(this, DallanexPersonalCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    // 重写该方法后，监听以给定keyCode识别的键被按下
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on key down, so the personal center opens as soon as the key is pressed;
        // super.onKeyDown still receives the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToPersonalCenter();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /* (non-Javadoc)
     * @see com.zalrorix.dallanex.YXBGeneralActivity#getModuleName()
     */
    @Override
    public final String getModuleName() {
        // Same module/page pair as the registration and login-type screens in this package.
        return DataCollectActionData.MODULE_ACCOUNT;
    }
    /* (non-Javadoc)
     * @see com.zalrorix.dallanex.YXBGeneralActivity#getPageName()
     */
    @Override
    public final String getPageName() {
        return  DataCollectActionData.PAGE_ACCOUNT_DETAIL;
    }

    /**
     * Returns null, so this screen supplies no content string.
     */
    @Override
    public final String buildContent(ContentBuilder _contentBuilder) {
        return null;
    }
}
