/*
 * Sends every click on the account screen's tagged views through one listener, and picks the
 * action by comparing v.getTag() with fixed strings. Tags switch between the login panel and the
 * bottom panel, or start one of the third-party logins or the account login. Others open the
 * register, password-finding, nickname, email-binding or mobile-binding screens, each with
 * FLAG_ACTIVITY_BROUGHT_TO_FRONT. A tag not listed shows the login panel and hides the bottom
 * panel, like back but without hiding the soft input.
 */
package com.zalrorix.dallanex.account;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.R;
import org.zalrorix.framework.util.StringUtil;

/**
 * Click listener for tagged views. Each tag responds to a behavior.
 */
final class AccountLandTagClickListener implements View.OnClickListener {

    final AccountLandActivity activity;

    /**
     * Creates a click listener.
     *
     * @param activity target activity
     */
    AccountLandTagClickListener(AccountLandActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View v) {
        if (activity.handler != null) {
            // Drops queued handler messages whose what is 1 before any tag is checked, so every
            // click, even one with an unlisted tag, clears them.
            activity.handler.removeMessages(1);
        }

        if (v.getTag().equals("yxb")) {
            // yxb prepares the account login views, then swaps to the bottom panel and hides the
            // register text; back and the final else branch undo this swap.
            AccountLandActivity.initLoginViews(activity);
            activity.loginPanel.setVisibility(View.GONE);
            activity.bottomPanel.setVisibility(View.VISIBLE);
            activity.registText.setVisibility(View.GONE);
        } else if (v.getTag().equals("sinawb")) {
            AccountLandActivity.startSinaWeiboLogin(activity);

        } else if (v.getTag().equals("qqwb")) {
            AccountLandActivity.startWeiboLogin(activity);

        } else if (v.getTag().equals("qq")) {
            AccountLandActivity.startQqLogin(activity);

        } else if (v.getTag().equals("regist")) {
            Intent registerIntent = new Intent();
            registerIntent.setClassName(activity.getPackageName(), UserRegisterActivity.class.getName());
            registerIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            // Both register and findpsw use startActivity rather than startActivityForResult, so
            // no result returns to this screen.
            activity.startActivity(registerIntent);
        } else if (v.getTag().equals("findpsw")) {
            Intent registerIntent = new Intent();
            registerIntent.setClassName(activity.getPackageName(), UserFindPswEmailActivity.class.getName());
            registerIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            activity.startActivity(registerIntent);
        } else if (v.getTag().equals("login")) {
            AccountLandActivity.loginWithAccount(activity);
        } else if (v.getTag().equals("head")) {
            AccountLandActivity.showHeadImageChooser(activity);
        } else if (v.getTag().equals("name")) {
            Intent modiNickIntent = new Intent();
            // The nickname screen gets emailText's current text as the nick_name extra, together
            // with the user_modify action.
            modiNickIntent.putExtra("nick_name", activity.emailText.getText());
            modiNickIntent.setClassName(activity.getPackageName(), UserModifyNickNameActivity.class.getName());
            modiNickIntent.setAction("user_modify");
            modiNickIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            activity.startActivity(modiNickIntent);
        } else if (v.getTag().equals("mail")) {// 绑定邮箱
            Intent modiNickIntent = new Intent();
            String text = activity.mobileText.getText().toString();
            // mailbox is added only when mobileText is non-empty and differs from the
            // string_no_bind resource text. For example, if mobileText shows exactly
            // string_no_bind, the email screen opens with no mailbox extra.
            if (StringUtil.isNotEmpty(text) && !text.equals(activity.getString(R.string.string_no_bind))) {
                modiNickIntent.putExtra("mailbox", activity.mobileText.getText());
            }

            modiNickIntent.setClassName(activity.getPackageName(), UserBindEmailActivity.class.getName());
            modiNickIntent.setAction("user_modify");
            modiNickIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            activity.startActivity(modiNickIntent);
        } else if (v.getTag().equals("mobile")) {// 绑定手机
            AccountManager2 am = AccountManager2.getInstance();
            Intent modifyIntent = new Intent();
            modifyIntent.setClassName(activity.getPackageName(), UserBindMobileActivity.class.getName());
            modifyIntent.setAction("user_modify");
            // The mobile screen is prefilled from the stored USER_MOBILE value read through
            // AccountManager2, not from any view on this screen.
            modifyIntent.putExtra("mobile_input", am.getUserValue(PrefKey.USER_MOBILE));
            modifyIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            activity.startActivity(modifyIntent);

        } else if (v.getTag().equals("back")) {
            activity.bottomPanel.setVisibility(View.GONE);
            activity.loginPanel.setVisibility(View.VISIBLE);
            activity.registText.setVisibility(View.VISIBLE);

            AccountLandActivity.hideSoftInput(activity);
        } else {
            activity.bottomPanel.setVisibility(View.GONE);
            activity.loginPanel.setVisibility(View.VISIBLE);
            activity.registText.setVisibility(View.VISIBLE);
        }
    }
}
