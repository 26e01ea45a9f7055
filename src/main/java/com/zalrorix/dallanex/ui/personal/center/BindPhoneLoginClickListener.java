/*
 * Handles the confirm button of the login prompt. It clears stored user info, opens the account
 * login screen with two boolean extras, and then sets the app-wide isDebugMode flag.
 */
package com.zalrorix.dallanex.ui.personal.center;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.account.AccountLandActivity;
import com.zalrorix.dallanex.account.AccountManager2;

final class BindPhoneLoginClickListener implements DialogInterface.OnClickListener {
    final DallanexBindPhoneActivity activity;

    BindPhoneLoginClickListener(DallanexBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // User info is cleared before the login screen is launched.
        AccountManager2.getInstance().clearUserInfo();
        Intent intent = new Intent(this.activity.context, AccountLandActivity.class);
        intent.putExtra("show_handle", false);
        intent.putExtra("need_close", true);
        // The launch goes through activity.context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        this.activity.context.startActivity(intent);
        AppState.isDebugMode = true;
    }
}
