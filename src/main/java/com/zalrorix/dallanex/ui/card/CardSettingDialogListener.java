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
		if (v == this.activity.firstOption) {
			// The first option only closes the menu.
			this.activity.menuDialog.cancel();
		} else if (v == this.activity.secondOption) {
			this.activity.menuDialog.cancel();
			this.activity.sendBroadcast(new Intent("refresh_topright_month_data"));
			// With a server id the card is kept and rewritten. cardIdentity must parse as a long,
			// or parseLong throws NumberFormatException.
			if (this.activity.hasServerId) {
				if (StringUtil.isNotEmpty(this.activity.syncId)) {
					CardDao.insertCard(this.activity.card);
				}
				this.activity.card.setIdentity(Long.parseLong(this.activity.cardIdentity));
				CardDao.updateCard(this.activity.card);
			} else {
				// The backup runs on its own thread; the delete and cleanup below do not wait for
				// it.
				new UpdateCardThread(this).start();
				CardDao.deleteCard(this.activity.card);
				this.activity.clearCardRelatedData(this.activity.cardId, this.activity.card.getNumber());
			}
			this.activity.closeWithRefresh();
		}
	}
}
