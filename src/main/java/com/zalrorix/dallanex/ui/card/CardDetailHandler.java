/*
 * Shows or hides the card detail footer in response to posted messages: what 100 hides it, 101
 * shows it, and any other value is ignored.
 */
package com.zalrorix.dallanex.ui.card;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class CardDetailHandler extends Handler {
    final DallanexCardDetailActivity activity;

    CardDetailHandler(DallanexCardDetailActivity dallanexCardDetailActivity) {
        this.activity = dallanexCardDetailActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 100) {
            this.activity.footerLayout.setVisibility(View.GONE);
        } else if (msg.what == 101) {
            this.activity.footerLayout.setVisibility(View.VISIBLE);
        }
    }
}
