/*
 * Cancel button of the fixed repay-day wheel dialog. It restores selectedDay from lastDay and
 * closes the dialog without changing limitTwo.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;

final class OtherDayCancelListener
    implements android.view.View.OnClickListener
{

    final CardDetailClickListener parent;

    OtherDayCancelListener(CardDetailClickListener parent)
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
