/*
 * Receives the result of a member login started from the web browser activity and decides what the
 * browser loads next. On success it saves the user info. If the token is "no_token", it rebuilds
 * the page url from the configured "bbs" address and the url's reurl parameter; otherwise it
 * reloads the redirect url. A token timeout restarts the forum login, and any other code shows the
 * message from the result map.
 */
package com.zalrorix.dallanex;

import android.util.Log;
import android.widget.Toast;

import com.zalrorix.dallanex.account.ResultCode;
import com.zalrorix.dallanex.account.UserInfoCallback;
import com.zalrorix.dallanex.log.LogWriter;

import org.zalrorix.framework.util.StringUtil;

import java.util.HashMap;

// 会员登录回调
final class WebAccountCallback implements UserInfoCallback {
    private final ComWebBrowerActivity activity;

    WebAccountCallback(ComWebBrowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleResult(int resultCode, HashMap<String, String> account, String trustToken) {
        LogWriter.printLog(Log.INFO, "ComWebBrowerActivity", "mReceiver "
                + resultCode);
        // 登录成功
        if (resultCode == ResultCode.SUCC.getCode()) {
            ComWebBrowerActivity.saveUserInfo(account);
            // 无token
            if (trustToken != null && trustToken.equals("no_token")) {
                // 取出url中的回跳url参数
                int reurlIndex = activity.url.indexOf("reurl=");
                LogWriter.printLog(Log.INFO, "ComWebBrowerActivity",
                        "pre url" + activity.url);
                if (reurlIndex != -1) {
                    // The 6 skips "reurl=" itself, and everything after it is taken, including
                    // later parameters: for example, "a=1&reurl=x%2Fy&b=2" yields "x%2Fy&b=2",
                    // which decodes to "x/y&b=2".
                    String reurl = activity.url.substring(reurlIndex + 6);
                    reurl = StringUtil.urlDecode(reurl);
                    // 替换url的基地址
                    AppConfig config = new AppConfig(activity.context);
                    activity.url = config.getConfig("bbs");
                    // The decoded return url fills the last placeholder argument of the configured
                    // address; the other three are empty strings.
                    activity.url = StringUtil.expandPlaceholders(activity.context, activity.url, "",
                            "", "", reurl);
                    LogWriter.printLog(Log.INFO, "ComWebBrowerActivity",
                            "after url" + activity.url);
                }
                // This runs whether or not a reurl was found, so without one the unchanged url is
                // loaded.
                activity.loadUrlWhenNetReady();
            } else {
                activity.reloadRedirectUrl();
            }
        } else if (resultCode == ResultCode.REGISTER_THIRDPARTY_TOKEN_OUTTIME.getCode()) {
            ComWebBrowerActivity.startBbsLogin(activity, activity.redirectUrl);
        } else {
            // A failure code must come with a non-null account map that carries a "msg" entry.
            Toast.makeText(activity.context, account.get("msg"), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

}
