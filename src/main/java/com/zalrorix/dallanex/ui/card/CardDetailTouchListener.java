/*
 * Touch listener that swaps two activity buttons to show a pressed state while a finger is down.
 * On release it restores them and opens DallanexCardEditActivity for the current card, waiting for
 * a result.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import com.zalrorix.dallanex.R;

final class CardDetailTouchListener implements View.OnTouchListener {
	final DallanexCardDetailActivity activity;

	CardDetailTouchListener(
			 DallanexCardDetailActivity dallanexCardDetailActivity) {
		this.activity = dallanexCardDetailActivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
			this.activity.dialogButtonTwo.setVisibility(View.INVISIBLE);//隐藏普通按钮，显示按下状态的按钮
			this.activity.dialogButtonThree.setVisibility(View.VISIBLE);
		} else if ((event.getAction() == MotionEvent.ACTION_UP)) {
			this.activity.dialogButtonTwo.setVisibility(View.VISIBLE);
			this.activity.dialogButtonThree.setVisibility(View.INVISIBLE);
			// The edit screen receives the card object, its id as a string and a marker of where
			// it was opened from; request code 1 identifies the result.
			Intent _intent = new Intent();
			_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			_intent.putExtra("carddata", this.activity.cardInfo);
			_intent.putExtra("cardid", String.valueOf(this.activity.cardInfo.getCardId()));
			_intent.putExtra("from", "nullcarddialog");
			_intent.setClass(this.activity, DallanexCardEditActivity.class);
			this.activity.startActivityForResult(_intent, 1);
			this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		return false;
	}
}
