/*
 * Screen for changing the user's nick name. onCreate fills the edit box from the nick_name intent
 * extra, puts the cursor at its end, and sends back and confirm clicks to one data-collecting
 * listener. submitNickName rejects a blank entry with a toast. Otherwise it sends an update with
 * the stored user id and the trimmed name, and the reply goes to ModifyNickNameCallback. Static
 * helpers store a name locally and show a re-login dialog that cannot be cancelled.
 */
package com.zalrorix.dallanex.account;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.DataCollectViewClickListener;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.YXBGeneralActivity;
import com.zalrorix.dallanex.dataCollect.ContentBuilder;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import org.zalrorix.framework.util.StringUtil;

public class UserModifyNickNameActivity extends YXBGeneralActivity {

    Button backButton = null;
    Button confirmButton = null;
    EditText nickNameEdit = null;
    /**
     * Becomes null if the launching intent has no nick_name extra.
     */
    private String nickName = "";
    
    Context context = null;
    /**
     * Holds the dialog from the latest showLoginDialog call; each call replaces it.
     */
    AlertDialog dialog = null;
    
    /**
     * Created with the other field initialisers, before onCreate sets context.
     */
    UserInfoCallback callback = new ModifyNickNameCallback(this);
    private DataCollectViewClickListener clickListener = new NickNameDataCollector(
            this);

    static void saveNickName(String nickName) {
        // Writes the name under USER_NAME in the account manager's stored user values.
        AccountManager2.getInstance().setUserValue(PrefKey.USER_NAME, nickName);
    }

    static void showLoginDialog(UserModifyNickNameActivity activity) {
        // Builds from the context field, so it must be called after onCreate has set that field.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setMessage(activity.context.getString(R.string.relogin_noti_text));
        builder.setPositiveButton("登录", new LoginDialogClickListener(activity));
        builder.setNegativeButton("取消", new NickNameDismissDialogListener(activity));
        activity.dialog = builder.create();
        // Not cancelable, so the back key or a touch outside cannot close it; the user has to
        // press one of the two buttons.
        activity.dialog.setCancelable(false);
        activity.dialog.show();
    }

    // Sends the entered nick name for the current user, or warns when it is empty
    static void submitNickName(UserModifyNickNameActivity activity) {
        // Whitespace alone counts as empty, so "   " shows the prompt and sends nothing.
        if (StringUtil.isEmpty(activity.nickNameEdit.getText().toString().trim())) {
            Toast.makeText(activity.context, activity.getString(R.string.pleaserinputnickname),
                    Toast.LENGTH_SHORT).show();
        } else {
            AccountManager2 accountManager = AccountManager2.getInstance();
            UserInfo user = new UserInfo();
            user.setId(accountManager.getUserValue(PrefKey.USER_ID));
            user.setName(activity.nickNameEdit.getText().toString().trim());
            // The two empty strings sit where the bind screen passes its code and its "matchcode"
            // tag.
            accountManager.updateUserInfo(activity.context, user, "", "",
                    activity.callback, true, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.user_modify_userinfo);
        
        context = this;
        
        if (this.getIntent() != null)
            nickName = this.getIntent().getStringExtra("nick_name");

        ViewGroup titleView = (ViewGroup) findViewById(R.id.common_title);
        backButton = (Button) titleView.findViewById(R.id.backBtn);
        titleView.findViewById(R.id.rightBtn).setVisibility(View.GONE);
        TextView btn_title = (TextView) titleView
                .findViewById(R.id.common_title_textview);
        btn_title.setText(getString(R.string.user_modify_nickname_title));
        btn_title.setVisibility(View.VISIBLE);

        nickNameEdit = (EditText) findViewById(R.id.modify_user_info_edit);
        if (StringUtil.isNotEmpty(nickName)) {
            nickNameEdit.setText(nickName);
            // The cursor is placed after the last character, so typing continues the existing
            // name.
            nickNameEdit.setSelection(nickName.length());
        }
        confirmButton = (Button) findViewById(R.id.nextBtn);

        backButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        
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
        return DataCollectActionData.PAGE_FIND_MODIFY_NICK_NAME;
    }
}
