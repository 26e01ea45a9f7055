/*
 * Handles the two buttons of the delete-card dialog, telling them apart by identity against the
 * activity's firstButton and secondButton. The first button only cancels the dialog. The second
 * cancels it, broadcasts "refresh_topright_month_data", updates storage and returns home.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.card.CardDao;
import org.zalrorix.framework.util.StringUtil;

final class CardSettingDialogListener implements View.OnClickListener {
	final DallanexCardSettingActivity activity;
	CardSettingDialogListener(DallanexCardSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (v == this.activity.firstButton) {
			this.activity.dialog.cancel();
		} else if (v == this.activity.secondButton) {
			this.activity.dialog.cancel();
			this.activity.sendBroadcast(new Intent("refresh_topright_month_data"));
			// A server card is re-inserted when idStr is set and takes its user id from
			// activity.id, which parseLong rejects unless it is numeric. Any other card is backed
			// up on a thread, then deleted, and its alarm is cancelled.
			if (this.activity.isServerCard) {
				if (StringUtil.isNotEmpty(this.activity.idStr)) {
					CardDao.insertCard(this.activity.data);
				}
				this.activity.data.setUserId(Long.parseLong(this.activity.id));
				CardDao.updateCardRecord(this.activity.data);
			} else {
				new UpdateCardThread(this).start();
				CardDao.deleteCard(this.activity.data);
				this.activity.cancelRepeatingAlarm(this.activity.cardId, this.activity.data.getClockRingBell());
			}
			this.activity.backToHome();
		}
	}
}
