/*
 * Handles the results of account server requests for AccountLandActivity, choosing a branch by the
 * request tag str. "yxb_login_tag" stores a new account, "upload_headimg_tag" swaps the avatar
 * views and "update_userinfo_tag" saves the chosen gender. Every other tag is treated as a
 * returned user-info record, and that branch decides whether to start mobile binding. On success,
 * ResultCode.SUCC, values from hashMap are written into accountManager preferences and shown on
 * the activity's views. On failure the server "msg" appears in a toast, and a token error opens
 * the relogin dialog. handleResult returns false on every path.
 */
package com.zalrorix.dallanex.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dataSync.DataSyncManager;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.surroundpromote.ImageUtil;

import org.zalrorix.framework.util.StringUtil;

import java.util.HashMap;

/**
 * 用户信息回调处理
 */
final class AccountLoginCallback implements UserInfoCallback {
    /**
     * Activity whose views, preferences and fields each branch updates.
     */
    final AccountLandActivity activity;

    /**
     * 账号登录回调
     */
    AccountLoginCallback(AccountLandActivity accountLandActivity) {
        this.activity = accountLandActivity;
    }

    @Override
    public final boolean handleResult(int i, HashMap<String, String> hashMap, String str) {
        if (str.equals("yxb_login_tag")) {
            LogWriter.printLog(Log.INFO, "account", "land");
            if (i == ResultCode.SUCC.getCode()) {
                // 保存用户

                UserInfo yxb_info = new UserInfo();

                // 云信宝
                yxb_info.setId(hashMap.get("id"));
                yxb_info.setHeadUrl(hashMap.get("img_url"));
                yxb_info.setName(hashMap.get("nickname"));

                // A sex of "0" maps to 男 and "1" maps to 女; any other value also falls back to 男.
                // equals is called on the value, so "sex" must be present.
                if (hashMap.get("sex").equals("0")) {
                    yxb_info.setSex("男");
                } else if (hashMap.get("sex").equals("1")) {
                    yxb_info.setSex("女");
                } else {
                    yxb_info.setSex("男");
                }

                String flag_str = hashMap.get("flag");
                // When flag is "0", the email is stored only under KEY_YXBSYSTEM_MAIL and the
                // UserInfo gets no email. Any other flag sets it as the account email.
                if (flag_str.equals("0")) {
                    // 云信宝系统邮箱
                    activity.accountManager.setUserValue(PrefKey.KEY_YXBSYSTEM_MAIL,
                            hashMap.get("email"));
                } else {
                    // 普通邮箱
                    yxb_info.setEmail(hashMap.get("email"));
                }

                yxb_info.setMobile(hashMap.get("mobile"));
                yxb_info.setToken(hashMap.get("token"));
                // The password comes from activity.encryptedPassword, so the activity must set it
                // before sending the login request.
                yxb_info.setUserPsw(activity.encryptedPassword);
                // The type is stored as the decimal text of the YXB_USER type code.
                yxb_info.setType(String.valueOf(LoginType.YXB_USER.getTypeCode()));

                // The account is stored first; then the new id becomes pendingUserId and the sole
                // value written to OLD_USER_LIST.
                activity.accountManager.storeAccount(yxb_info);
                activity.pendingUserId = yxb_info.getId();
                activity.accountManager.setUserValue(PrefKey.OLD_USER_LIST,
                        activity.pendingUserId);

                // flag_str is passed on so showUserInfo can tell a system mailbox from an ordinary
                // one.
                AccountLandActivity.showUserInfo(activity, yxb_info, flag_str, true);
                AccountLandActivity.showSyncState(activity);

                activity.notifyLoginSuccess();


                // 用户信息同步
                if ("manual_sync_none".equals(AccountManager2
                        .getInstance().getUserValue(PrefKey.MANUAL_SYNCED))) {
                    DataSyncManager.getInstance().showDialogMode(18);
                }else{
                    DataSyncManager.getInstance().showDialogMode(34);
                }

                // 卸载地址
                AppConfig appconfig = new AppConfig(AppState.AppContext);
                String uninstallurl = StringUtil.expandPlaceholders(AppState.AppContext, appconfig
                        .getConfig("UNINSTALL"), null, null, null, null);

                activity.seturl(uninstallurl);

            } else {

                // On login failure only the server message is shown, and no state changes.
                String msg = hashMap.get("msg");
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        } else if (str.equals("upload_headimg_tag")) {

            if (i == ResultCode.SUCC.getCode()) {
                LogWriter.printLog(Log.INFO, "account", "upload head success");
                String img_url = hashMap.get("img_url");
                activity.accountManager.setUserValue(PrefKey.USER_HEAD_URL, img_url);


                // The file name is the URL hash code, then the current milliseconds, then ".jpg";
                // a hash of -42 at 1000 ms gives "-421000.jpg". The time part gives each upload a
                // new name.
                String img_name = img_url.hashCode() + ""
                        + String.valueOf(System.currentTimeMillis()) + ".jpg";

                LogWriter.printLog(Log.INFO, "account", "img:" + img_name);

                // commit writes head_name into the app_cfg preferences synchronously.
                SharedPreferences.Editor editor = activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit();
                editor.putString("head_name", img_name);
                editor.commit();


                // The uploaded image in the front view is captured before headImageView is
                // cleared, then moved into it; after that the back view is raised on top.
                Drawable frontdrwable = activity.headImageViewFront.getDrawable();
                activity.headImageView.setImageDrawable(null);
                activity.headImageView.setImageResource(0);
                activity.headImageView.setBackgroundDrawable(null);
                activity.headImageView.setBackgroundColor(activity.getResources().getColor(
                        android.R.color.black));
                activity.headImageViewFront.setBackgroundColor(activity.getResources().getColor(
                        android.R.color.black));
                activity.headImageView.setImageDrawable(frontdrwable);
                activity.headImageViewBack.setVisibility(View.VISIBLE);
                activity.headImageViewBack.bringToFront();



            } else {
                LogWriter.printLog(Log.INFO, "account", "upload head error");
                // On failure the front view is reset to the image still held by headImageView, and
                // the overlay is shown again.
                activity.headImageViewFront.setImageResource(0);
                activity.headImageViewFront.setImageDrawable(null);
                Drawable backdrawable = activity.headImageView.getDrawable();
                activity.headImageViewFront.setImageDrawable(backdrawable);
                activity.headOverlayView.setVisibility(View.VISIBLE);
                activity.headOverlayView.bringToFront();
                // The three login or token codes open the relogin dialog instead of the message
                // toast.
                if (i == ResultCode.NOT_LOGIN.getCode() || i == ResultCode.TOKEN_ILLGELL.getCode()
                        || i == ResultCode.TOEKN_OUTTIME.getCode()) {
                    AccountLandActivity.showLoginConfirmDialog(activity);
                } else {
                    Toast.makeText(activity, hashMap.get("msg"),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else if (str
                .equals("update_userinfo_tag")) {
            if (i == ResultCode.SUCC.getCode()) {

                // The gender is stored from the radio button that is currently checked, and only
                // after the server accepts it. If neither id matches, nothing is stored.
                int id = activity.genderGroup.getCheckedRadioButtonId();

                if (id == R.id.account_male) {

                    activity.accountManager.setUserValue(
                            PrefKey.USER_SEX, "男");
                } else if (id == R.id.account_female) {
                    activity.accountManager
                            .setUserValue(PrefKey.USER_SEX, "女");
                }
            } else {
                // For the three MODIFY_ token codes the relogin dialog opens and the message toast
                // is still shown.
                if (i == ResultCode.MODIFY_NOT_LOGIN
                        .getCode()
                        || i == ResultCode.MODIFY_TOEKN_OUTTIME
                        .getCode()
                        || i == ResultCode.MODIFY_ILLGELL_TOKEN
                        .getCode()) {
                    AccountLandActivity.showLoginConfirmDialog(activity);
                }
                Toast.makeText(activity, hashMap.get("msg"),
                        Toast.LENGTH_SHORT).show();
            }
        } else {

            // Default branch for every other tag. The progress dialog is dismissed before either
            // outcome is handled.
            LogWriter.printLog(Log.INFO, "account", "registmsg");
            AccountLandActivity.dismissProgressDialog(activity);
            if (i == ResultCode.SUCC.getCode()) {
                //获取登入成功后服务器返回的用户信息
                String mobile = hashMap.get("mobile");
                String email = hashMap.get("email");
                String flag = hashMap.get("flag");
                String sex = hashMap.get("sex");
                hashMap.get("id");
                String nickName = hashMap.get("nickname");
                String headurl = hashMap.get("img_url");
                String token = hashMap.get("token");
                String from = hashMap.get("type");

                // Each field is applied only when it is non-empty, so missing fields keep their
                // previous values.
                if (StringUtil.isNotEmpty(mobile)) {
                    activity.birthText.setText(mobile);
                    activity.accountManager.setUserValue(PrefKey.USER_MOBILE, mobile);
                }

                // flag decides how the email is shown. With "1" and an email, the email is shown
                // and stored; with "0", the bind prompt is shown and the email is kept as the
                // system mail. With "1" and an empty email, nothing changes. flag must be present
                // because equals is called on it.
                if (StringUtil.isNotEmpty(email) && flag.equals("1")) {
                    //普通的邮箱
                    activity.mobileText.setText(email);
                    activity.accountManager.setUserValue(PrefKey.USER_EMAIL, email);
                } else if (flag.equals("0")) {
                    //云信宝系统邮箱
                    activity.mobileText.setText(activity.getString(R.string.set_bind));
                    activity.accountManager.setUserValue(PrefKey.KEY_YXBSYSTEM_MAIL, email);
                }

                if (StringUtil.isNotEmpty(sex)) {
                    // A sex other than "0" or "1" checks the male button but stores no gender.
                    if (sex.equals("0")) {
                        activity.genderGroup.check(R.id.account_male);
                        activity.accountManager.setUserValue(PrefKey.USER_SEX, "男");
                    } else if (sex.equals("1")) {
                        activity.genderGroup.check(R.id.account_female);
                        activity.accountManager.setUserValue(PrefKey.USER_SEX, "女");
                    } else {
                        activity.genderGroup.check(R.id.account_male);
                    }
                }

                if (StringUtil.isNotEmpty(token)) {
                    activity.accountManager.setUserValue(PrefKey.KEY_USER_TOKEN, token);
                }

                // A returned nickname locks the name row. Without one the row becomes editable and
                // MODIFY_NAME_ABLE is set to "yes".
                if (StringUtil.isNotEmpty(nickName)) {

                    activity.emailText.setText(nickName);
                    activity.nameText.setText(nickName);
                    activity.accountManager.setUserValue(PrefKey.USER_NAME, nickName);
                    activity.accountManager.setUserValue(PrefKey.MODIFY_NAME_ABLE, "no");
                    activity.nameRow.setClickable(false);
                    activity.nameArrowView.setVisibility(View.GONE);
                } else {

                    activity.nameRow.setClickable(true);
                    activity.nameArrowView.setVisibility(View.VISIBLE);

                    if (StringUtil.isNotEmpty(from) && from.equals("0") && StringUtil.isNotEmpty(email) && flag.equals("1")) {
                        int index = email.indexOf("@");
                        if (index != -1) {
                            String name = email.substring(0, index);
                            activity.nameText.setText(name);
                            activity.emailText.setText("");
                        }
                    }
                    activity.accountManager.setUserValue(PrefKey.MODIFY_NAME_ABLE, "yes");

                }

                if (StringUtil.isNotEmpty(headurl)) {
                    activity.accountManager.setUserValue(PrefKey.USER_HEAD_URL, headurl);
                    // The avatar is reloaded only when the URL differs from activity.headUrl. It
                    // is loaded into both headImageView and headImageViewFront.
                    if (!activity.headUrl.equals(headurl)) {
                        activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);


                        ImageUtil imageUtil = new ImageUtil();
                        imageUtil.loadAvatar(activity, headurl, activity.headImageView, "");

                        activity.avatarFrame.setVisibility(View.VISIBLE);
                        //调用底层下载后换在headImageViewFront
                        {
                            activity.headImageViewFront.setVisibility(View.VISIBLE);
                            activity.headOverlayView.setVisibility(View.VISIBLE);

                            imageUtil.loadAvatar(activity, headurl, activity.headImageViewFront, "");

                            activity.headImageViewBack.setVisibility(View.VISIBLE);
                            // The back view is raised first and the overlay after it, so the
                            // overlay ends up topmost.
                            activity.headImageViewBack.bringToFront();
                            activity.headOverlayView.bringToFront();
                        }
                    }

                }

                // These values are read before OLD_USER_LIST is rewritten below, so the binding
                // check sees the previous list.
                String login_mobile = activity.accountManager.getUserValue(PrefKey.USER_MOBILE);
                String oldUserId = activity.accountManager.getUserValue(PrefKey.OLD_USER_LIST);

                // The user id comes from the stored USER_ID preference, not from the response
                // fields.
                String user_id_str = activity.accountManager.getUserValue(PrefKey.USER_ID);

                activity.pendingUserId = user_id_str;

                LogWriter.printLog(Log.INFO, "account", "myuserid:" + activity.pendingUserId);

                AppConfig appconfig = new AppConfig(AppState.AppContext);
                String uninstallurl = StringUtil.expandPlaceholders(AppState.AppContext, appconfig
                        .getConfig("UNINSTALL"), null, null, null, null);

                activity.seturl(uninstallurl);

                AccountLandActivity.showSyncState(activity);
                // On success the login button becomes the logout button.
                activity.landButton.setText(activity.getString(R.string.logout));
                activity.accountManager.setUserValue(PrefKey.OLD_USER_LIST, user_id_str);

                // A stored "mobile_number" becomes the account mobile and ends the login.
                // Otherwise mobile binding starts when no mobile is known and the user id is not
                // in the old list ("a,b,"). Each id is compared whole, so "12" does not match "123,".
                String password_str = activity.prefs.getString("mobile_number", "");
                if (StringUtil.isEmpty(password_str)) {

                    if (StringUtil.isNotEmpty(oldUserId)) {

                        if (!("," + oldUserId).contains("," + user_id_str + ",") && StringUtil.isEmpty(login_mobile)) {
                            activity.startBindMobile(user_id_str, login_mobile);
                        } else {
                            activity.notifyLoginSuccess();
                        }

                    } else {
                        if (StringUtil.isNotEmpty(login_mobile)) {
                            activity.notifyLoginSuccess();
                        } else {
                            activity.startBindMobile(user_id_str, login_mobile);
                        }
                    }

                } else {
                    activity.birthText.setText(password_str);
                    activity.accountManager.setUserValue(PrefKey.USER_MOBILE, password_str);
                    activity.notifyLoginSuccess();
                }
            } else {

                // On failure the head images and stored head URL are cleared, and the login panel
                // replaces the sync panel, avatar and name.
                activity.resetHeadImages();
                activity.accountManager.setUserValue(PrefKey.USER_HEAD_URL, "");
                Toast.makeText(activity, hashMap.get("msg"),
                        Toast.LENGTH_SHORT).show();
                activity.loginPanel.setVisibility(View.VISIBLE);
                activity.syncPanel.setVisibility(View.GONE);
                activity.avatarFrame.setVisibility(View.INVISIBLE);
                activity.nameText.setVisibility(View.INVISIBLE);
            }
        }
        return false;
    }

}
