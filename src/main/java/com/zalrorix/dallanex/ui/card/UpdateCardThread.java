/*
 * Thread that backs up the setting activity's card data through CardDao.backupCard, so the delete
 * handler does not wait for it.
 */
package com.zalrorix.dallanex.ui.card;

import com.zalrorix.dallanex.card.CardDao;

final class UpdateCardThread extends Thread {
	final CardSettingDialogListener listener;
	UpdateCardThread(CardSettingDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		// The data is read when run executes, not when the thread is created.
		CardDao.backupCard(this.listener.activity.data);
	}
}
