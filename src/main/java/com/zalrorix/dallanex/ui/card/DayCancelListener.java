/*
 * Cancel button of the bill-day wheel dialog. It rolls selectedDay back to lastDay, discarding the
 * wheel's pick, and closes the dialog without touching limitOne.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;

final class DayCancelListener
    implements android.view.View.OnClickListener
{

    final CardDetailClickListener parent;

    DayCancelListener(CardDetailClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view)
    {
        parent.activity.selectedDay = parent.activity.lastDay;
        parent.activity.progressDialog.cancel();
    }
}
