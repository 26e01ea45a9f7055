/*
 * Applies broadcasts from the account screens to AccountLandActivity. onReceive picks a branch by
 * the intent action: "show_update_result", "finish_user_screen", "user_register", "user_modify" or
 * "find_psw". Each branch reads the intent extras, writes values through activity.accountManager,
 * updates the activity's text views and closes the matching secondary screens through
 * ActivityStack.finishActivities. The activity's views and accountManager must already exist,
 * because the receiver reads them directly. An action that matches no branch has no effect.
 */
package com.zalrorix.dallanex.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.activity.ActivityStack;
import org.zalrorix.framework.util.StringUtil;

/**
 * 广播接收器
 */
final class AccountBroadcastReceiver extends BroadcastReceiver {
    /**
     * Owning activity whose fields and static helpers every branch uses directly.
     */
    final AccountLandActivity activity;

    /**
     * 广播接收器
     */
    AccountBroadcastReceiver(AccountLandActivity accountLandActivity) {
        super();
        this.activity = accountLandActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        // Each branch calls equals on getAction(), so the intent must carry a non-null action.
        if (intent.getAction().equals("show_update_result")) {

            Bundle data = intent.getExtras();
            // A result of "0" means success. Any other value, or an empty one, falls out of the
            // branch and changes nothing.
            String result = data.getString("result");

            if (StringUtil.isNotEmpty(result) && result.equals("0")) {

                // The two cached activity values are written back into preferences before the
                // screen flips back.
                activity.accountManager.setUserValue(PrefKey.USER_EMAIL,
                        activity.oldUserSeparator);
                activity.accountManager.setUserValue(PrefKey.USER_MOBILE,
                        activity.userIdCache);

                // Position -1 and angles 360 to 270 are the arguments the other listeners pass
                // whenever they set loginMode to "land". FlipAnimationRunnable shows overlayLayout
                // for a negative position.
                AccountLandActivity.startFlipAnimation(activity,
                        -1, 360.0F, 270.0F);

                activity.loginMode = "land";

                return;
            }

        }
        else if (intent.getAction().equals("finish_user_screen")) {
            // The activity is finished first, then "show_handle" is broadcast with showhandle=true
            // for other receivers to act on.
            activity.finish();

            Intent yxintent = new Intent(
                    "show_handle");
            yxintent.putExtra("showhandle", true);
            activity.sendBroadcast(yxintent);

        }
        //用户注册数据同步
        else if (intent.getAction().equals("user_register")) {

            LogWriter.printLog(Log.INFO, "account", "regist");

            // A missing extra reads as 0, so it is handled the same as an explicit 0. Any other
            // value skips the whole block.
            int flag = intent.getIntExtra("user_register", 0);

            if (flag == 0) {
                // Closes each of the four register and bind screens by class name, so that the
                // land screen is on top again.
                ActivityStack
                        .finishActivities(
                                "",
                                UserRegisterActivity.class
                                        .getName());
                ActivityStack
                        .finishActivities(
                                "",
                                UserModifyNickNameActivity.class
                                        .getName());
                ActivityStack
                        .finishActivities(
                                "",
                                UserBindEmailActivity.class
                                        .getName());
                ActivityStack
                        .finishActivities(
                                "",
                                UserBindMobileActivity.class
                                        .getName());

                // The current account is reloaded after registration rather than taken from the
                // intent.
                UserInfo yxb_info = activity.accountManager.getCurrentAccount();
                LogWriter.printLog(Log.INFO, "account", "mail: " + yxb_info.getEmail());
                // mobileText shows the email when there is one and the set_bind prompt otherwise.
                if (StringUtil.isNotEmpty(yxb_info.getEmail())) {

                    activity.mobileText.setText(yxb_info.getEmail());
                } else {

                    activity.mobileText.setText(activity.getString(R.string.set_bind));

                }

                // Passes "1", the flag value the login response uses for an ordinary email.
                AccountLandActivity.showUserInfo(activity, yxb_info, "1", true);
                AccountLandActivity.showSyncState(activity);

                // 卸载地址
                AppConfig appconfig = new AppConfig(AppState.AppContext);
                // UNINSTALL is read from AppConfig, its placeholders are expanded with all-null
                // extras, and the result goes to seturl. AccountLoginCallback runs the same steps
                // after login.
                String uninstallurl = StringUtil.expandPlaceholders(AppState.AppContext, appconfig
                        .getConfig("UNINSTALL"), null, null, null, null);

                activity.seturl(uninstallurl);

                Toast.makeText(activity, activity.getString(R.string.user_bind_mail_success), Toast
                        .LENGTH_SHORT).show();

            }

            //用户信息修改数据同步
        } else if (intent.getAction().equals("user_modify")) {
            LogWriter.printLog(Log.INFO, "account", "modify");
            // A missing field_type defaults to the nickname code.
            int type = intent.getIntExtra("field_type", FieldType.NICK_NAME.getCode());

            // Each field type sets its text view, persists the value and then closes the screen
            // that edited it.
            if (type == FieldType.NICK_NAME.getCode()) {

                String nickName = intent.getStringExtra("nick_name");

                activity.emailText.setText(nickName);
                activity.nameText.setText(nickName);
                activity.accountManager.setUserValue(PrefKey.USER_NAME, nickName);
                // Once a nickname is stored, MODIFY_NAME_ABLE becomes "no", the name row stops
                // taking clicks and its arrow is hidden.
                activity.accountManager.setUserValue(PrefKey.MODIFY_NAME_ABLE, "no");
                activity.nameRow.setClickable(false);
                activity.nameArrowView.setVisibility(View.GONE);

                ActivityStack.finishActivities("",
                        UserModifyNickNameActivity.class.getName());

            } else if (type == FieldType.MAIL_BOX.getCode()) {

                String maila = intent.getStringExtra("mailbox");

                // The mailbox value is shown in mobileText and stored as USER_EMAIL.
                activity.mobileText.setText(maila);
                activity.accountManager.setUserValue(PrefKey.USER_EMAIL, maila);

                ActivityStack.finishActivities("",
                        UserBindEmailActivity.class.getName());

            } else if (type == FieldType.MOBILE.getCode()) {

                String mobile = intent.getStringExtra("mobile_input");

                // The mobile value is shown in birthText and stored as USER_MOBILE.
                activity.birthText.setText(mobile);
                activity.accountManager.setUserValue(PrefKey.USER_MOBILE, mobile);

                ActivityStack.finishActivities("",
                        UserBindMobileActivity.class.getName());
            }

        } else if (intent.getAction().equals("find_psw")) {
            // Closes both password-recovery screens, the email entry screen and its result screen.
            ActivityStack
                    .finishActivities(
                            "",
                            UserFindPswEmailActivity.class
                                    .getName());
            ActivityStack
                    .finishActivities(
                            "",
                            UserFindPswEmailResultActivity.class
                                    .getName());

        }

    }

}
