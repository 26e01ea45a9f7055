/*
 * Opens the card edit screen for the current card, passing the card object, its id as a string and
 * a "from" marker of "nullcarddialog".
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.R;

final class CardEditClickListener implements View.OnClickListener {
    final DallanexCardDetailActivity activity;

    CardEditClickListener(DallanexCardDetailActivity dallanexCardDetailActivity) {
        this.activity = dallanexCardDetailActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("carddata", this.activity.cardInfo);
        i.putExtra("cardid", String.valueOf(this.activity.cardInfo.getCardId()));
        i.putExtra("from", "nullcarddialog");
        i.setClass(this.activity, DallanexCardEditActivity.class);
        // Request code 1 lets the detail activity recognise this edit when its result comes back.
        this.activity.startActivityForResult(i, 1);
        this.activity.overridePendingTransition(R.anim.dallanex_activity_forward_in, R.anim.dallanex_activity_forward_out);
    }
}
