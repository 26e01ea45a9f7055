/*
 * Sends a gender change to the server when the gender radio selection changes. The request uses
 * tag "update_userinfo_tag" and activity.loginCallback, whose handler stores the gender once the
 * server accepts it.
 */
package com.zalrorix.dallanex.account;

import android.util.Log;
import android.widget.RadioGroup;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.util.StringUtil;

/**
 * 性别选择改变监听
 */
final class SexCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final AccountLandActivity activity;

    /**
     * 性别选择改变监听
     */
    SexCheckedChangeListener(AccountLandActivity accountLandActivity) {
        this.activity = accountLandActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radiogroup, int i) {

        // Changes are ignored while firstResume is set, so no request is sent then.
        if (activity.firstResume) {
            return;

        }

        String s = activity.accountManager.getUserValue(PrefKey.USER_ID);
        // No request is sent when no user id is stored.
        if (!StringUtil.isNotEmpty(s)) {
            return;
        }

        String gender = "";
        // Male sends "0" and female sends "1"; any other id sends an empty gender.
        switch (i) {
            default:
                break;
            case R.id.account_male:
                gender = "0";
                break;
            case R.id.account_female:
                gender = "1";
                break;
        }

        // Only sex and id are set on the UserInfo sent to the server.
        UserInfo myaccountinfo = new UserInfo();

        myaccountinfo.setSex(gender);
        String userId = activity.accountManager.getUserValue(PrefKey.USER_ID);
        myaccountinfo.setId(userId);

        activity.accountManager.updateUserInfo(activity,
                myaccountinfo, "",
                "update_userinfo_tag",
                activity.loginCallback,
                false, false);

        LogWriter.printLog(Log.INFO, "account", "updateinfo");

    }

}
