package com.zalrorix.dallanex.ui.card;

import android.view.View;

/**
 * Cancelling discards wheel movement by restoring selectedDay to lastDay; limitOne keeps its
 * value.
 */
final class DayCancelListener
    implements android.view.View.OnClickListener
{

    final CardDetailClickListener parent;

    DayCancelListener(CardDetailClickListener carddetailclicklistener)
    {
        parent = carddetailclicklistener;
    }

    @Override
    public final void onClick(View view)
    {
        parent.activity.selectedDay = parent.activity.lastDay;
        parent.activity.progressDialog.cancel();
    }
}
