package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.view.View;

import com.zalrorix.dallanex.account.AccountManager2;
import com.zalrorix.dallanex.account.UserInfo2;

final class ConfirmClickListener implements View.OnClickListener {
	final RightFragment fra;

	ConfirmClickListener(RightFragment rightFragment) {
		fra = rightFragment;
	}

	@Override
	public final void onClick(View v) {
		AccountManager2 am = AccountManager2.getInstance();
        UserInfo2 ui = am.getCurrentAccount();
        am.requestExtendedFlag(fra.context, ui.getId(), ui.getToken(), fra.lastUrl, fra.lastTitle,
                "", fra.loginListener, true);
        fra.errorDialog.dismiss();
    }
}
