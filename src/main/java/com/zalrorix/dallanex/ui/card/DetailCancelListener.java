/*
 * Finishes the detail activity with its result whenever the dialog it is attached to is cancelled.
 */
package com.zalrorix.dallanex.ui.card;

import android.content.DialogInterface;

final class DetailCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    final DallanexCardDetailActivity activity;

    DetailCancelListener(DallanexCardDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        activity.finishWithResult();
    }
}
