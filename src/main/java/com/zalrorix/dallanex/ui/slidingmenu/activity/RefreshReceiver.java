package com.zalrorix.dallanex.ui.slidingmenu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalrorix.dallanex.card2.CardBean;

/**
 * Refreshes parts of SlidingActivity in response to five broadcast actions by calling the matching
 * static helper on the activity. Any other action is ignored.
 */
final class RefreshReceiver extends BroadcastReceiver {
    final SlidingActivity activity;

    private RefreshReceiver(final SlidingActivity slidingActivity) {
        super();
        this.activity = slidingActivity;
    }

    /**
     * The byte parameter is unused. This constructor only delegates to the private one.
     */
    RefreshReceiver(final SlidingActivity slidingActivity, final byte ignored) {
        this(slidingActivity);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The action must be non-null because equals is called on it directly.
        final String action = intent.getAction();
        if (action.equals("refresh_card_list_action")) {
            Log.d("Main page refresh issue debug",
                    "SlidingActivity - RefreshBroadCastReceiver - PageFragment1.REFRESH_CARD_LIST_ACTION");
            SlidingActivity.refreshCards(this.activity);
        } else if (action.equals("refresh_topright_month_data")) {
            SlidingActivity.refreshMonthData(this.activity);
        } else if (action.equals("get_bbsmsg")) {
            SlidingActivity.refreshPageView(this.activity);
        } else if (action.equals("refresh_left_msgcenter_newmsg_tip")) {
            SlidingActivity.refreshNewMessageTip(this.activity);
        } else if (action.equals("refresh_card_one_item_action")) {
            // When the "cardId" extra is absent it defaults to -1. "cardData" must hold a CardBean
            // or be absent, otherwise the cast throws.
            final long longExtra = intent.getLongExtra("cardId", -1L);
            final CardBean cardBean = (CardBean) intent.getSerializableExtra("cardData");
            Log.d("Main page refresh issue debug",
                    "SlidingActivity - RefreshBroadCastReceiver - PageFragment1.REFRESH_CARD_ONE_ITEM_ACTION");
            SlidingActivity.updateCard(this.activity, longExtra, cardBean);
        }
    }
}
