/*
 * Confirm handler for a fund trade dialog: it syncs the fragment's last URL and title as a fund
 * record for the current account, with the fragment's account listener as callback, then dismisses
 * the dialog.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.view.View;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.UserInfo;

final class FundTradeConfirmListener implements View.OnClickListener {

	final FundPageFragment fragment;
	
	FundTradeConfirmListener(FundPageFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		AccountManager2 accountManager = AccountManager2.getInstance();
		UserInfo userInfo = accountManager.getCurrentAccount();
		accountManager.syncFundRecord(fragment.context,userInfo.getId(),userInfo.getToken(),fragment.lastUrl,fragment.lastTitle, "", fragment.accountListener, true);
		fragment.dialog.dismiss();
	}
}
