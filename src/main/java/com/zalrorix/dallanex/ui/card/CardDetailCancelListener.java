/*
 * Cancelling the attached dialog, for example with the back key, also closes the card detail
 * screen through finishWithResult.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.DialogInterface;

final class CardDetailCancelListener implements DialogInterface.OnCancelListener {
    final DallanexCardDetailActivity activity;

    CardDetailCancelListener(DallanexCardDetailActivity dallanexCardDetailActivity) {
        this.activity = dallanexCardDetailActivity;
    }

    @Override
    public final void onCancel(DialogInterface d) {
        this.activity.finishWithResult();
    }
}
