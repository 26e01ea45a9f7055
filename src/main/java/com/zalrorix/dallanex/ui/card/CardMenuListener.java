package com.zalrorix.dallanex.ui.card;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.zalrorix.dallanex.cardManager.CardManager;
import com.zalrorix.dallanex.cardManager.model.CardInfo;

/**
 * The card menu: switch between credit and deposit, copy the number, edit, delete, copy all.
 */
final class CardMenuListener extends DeleteItemListener {

	CardMenuListener(CardDetailActivity activity) {
		super(activity);
	}

	private void copy(String text) {
		ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("card", text));
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CardInfo card = activity.card;
		switch (which) {
		case 0:
			card.setCardType(card.getCardType() == 2 ? 1 : 2);
			CardManager.getInstance();
			CardManager.update(card);
			activity.savedCardType = card.getCardType();
			activity.refreshAll();
			activity.sendBroadcast(new Intent(CardManager.ACTION_CARDS_CHANGED));
			break;
		case 1:
			copy(card.getCardNum());
			break;
		case 2:
			Intent intent = new Intent(activity, CardEditActivity.class);
			intent.putExtra("type", "edit");
			intent.putExtra("editdata", card);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			activity.startActivityForResult(intent, 1011);
			break;
		case 3:
			super.onClick(dialog, which);
			break;
		default:
			copy(card.getBankName() + " " + card.getCardNum() + (card.getOwner() == null ? "" : " " + card.getOwner()));
			break;
		}
	}
}
