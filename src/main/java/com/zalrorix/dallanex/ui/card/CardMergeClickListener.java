/*
 * Opens the card merge screen with the current card's bank id, bank name, the card itself and its
 * index in the activity.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.R;

final class CardMergeClickListener implements View.OnClickListener {
    final DallanexCardDetailActivity activity;

    CardMergeClickListener(DallanexCardDetailActivity dallanexCardDetailActivity) {
        this.activity = dallanexCardDetailActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("bankid", this.activity.cardInfo.getBankId());
        intent.putExtra("bankname", this.activity.cardInfo.getBankName());
        intent.putExtra("data", this.activity.cardInfo);
        intent.putExtra("index", this.activity.cardIndex);
        intent.setClass(this.activity, DallanexCardMergeActivity.class);
        // Unlike the edit screen, this one is started without a request code, so the detail
        // activity gets no result from it.
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.dallanex_activity_forward_in, R.anim.dallanex_activity_forward_out);
    }
}
