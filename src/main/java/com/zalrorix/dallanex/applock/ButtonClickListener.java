package com.zalrorix.dallanex.applock;

import android.view.View;

/**
 * Forwards each digit-button click to AppLockDialog.onButtonClick, which passes the button's tag
 * to the lock callback.
 */
final class ButtonClickListener implements View.OnClickListener {

	ButtonClickListener(AppLockDialog owner) {
		this.owner = owner;
	}

	final AppLockDialog owner;

	@Override
	public final void onClick(View view) {
	    owner.onButtonClick(view);
	}
}
