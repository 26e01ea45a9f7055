/*
 * On confirm, syncs a fund record for the current user's id and token through the account manager,
 * then closes the fragment's error dialog.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.view.View;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.UserInfo;

final class ConfirmClickListener implements View.OnClickListener {
	final RightFragment fragment;

	ConfirmClickListener(RightFragment rightFragment) {
		fragment = rightFragment;
	}

	@Override
	public final void onClick(View v) {
		AccountManager2 am = AccountManager2.getInstance();
        UserInfo ui = am.getCurrentAccount();
        // Sends the fragment's stored lastUrl and lastTitle, so these must be set before the
        // dialog is shown. getCurrentAccount must also return a user here.
        am.syncFundRecord(fragment.context, ui.getId(), ui.getToken(), fragment.lastUrl, fragment.lastTitle,
                "", fragment.loginListener, true);
        fragment.errorDialog.dismiss();
    }
}
