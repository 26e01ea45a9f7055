/*
 * Handles a tap on a card view. If the popup in fragment.callback is showing, the tap only hides
 * it. Otherwise it opens DallanexCardDetailActivity for the tapped card, expecting a result with
 * request code 333, and plays the activity_in/activity_out transition.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.card2.CardBean;
import com.zalrorix.dallanex.ui.card.DallanexCardDetailActivity;

final class CardDetailClickListener implements View.OnClickListener {

    final HomeCardFragment fragment;

    CardDetailClickListener(HomeCardFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.callback != null && fragment.callback.isShowing()) {
            fragment.callback.hide();
        } else {
            // Clicks cardMenuIcon first so that its own click handler runs before the detail
            // screen starts.
            fragment.cardMenuIcon.performClick();
            Intent intent = new Intent();
            // appContext must be an Activity, or the casts below throw.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The casts require the view's tag_card_bean tag to hold a CardBean and its default
            // tag to hold an Integer index.
            intent.putExtra("data", (CardBean) view.getTag(R.id.tag_card_bean));
            intent.putExtra("index", (Integer) view.getTag());
            intent.setClass(HomeCardFragment.appContext, DallanexCardDetailActivity.class);
            ((Activity) HomeCardFragment.appContext).startActivityForResult(intent, 333);
            ((Activity) HomeCardFragment.appContext).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
    }

}
