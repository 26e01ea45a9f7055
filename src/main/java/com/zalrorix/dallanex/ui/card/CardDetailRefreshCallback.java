/*
 * When an action completes, redraws the card detail views from the activity's current cardInfo and
 * currencyUnit.
 */
package com.zalrorix.dallanex.ui.card;

final class CardDetailRefreshCallback implements ActionCallback {
    final DallanexCardDetailActivity activity;

    CardDetailRefreshCallback(DallanexCardDetailActivity dallanexCardDetailActivity) {
        this.activity = dallanexCardDetailActivity;
    }

    @Override
    public final void onComplete() {
        this.activity.refreshCardViews(this.activity.cardInfo, this.activity.currencyUnit);
    }
}
