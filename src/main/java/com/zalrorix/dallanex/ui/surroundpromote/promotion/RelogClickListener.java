package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalrorix.dallanex.account.AccountLandActivity;
import com.zalrorix.dallanex.account.AccountManager2;

/**
 * Shared by the relogin dialogs of both collect listeners.
 */
final class RelogClickListener implements DialogInterface.OnClickListener {
    final PromoteCollectController controller;

    RelogClickListener(PromoteCollectController promoteCollectController) {
        this.controller = promoteCollectController;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AccountManager2.getInstance().clearUserInfo();
        Intent it = new Intent(this.controller.context, AccountLandActivity.class);
        it.putExtra("show_handle", false);
        it.putExtra("need_close", true);
        it.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        this.controller.context.startActivity(it);
    }
}
