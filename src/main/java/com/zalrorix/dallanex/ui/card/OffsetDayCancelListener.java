/*
 * Cancel button of the offset wheel dialog. Like the other cancel buttons, it restores selectedDay
 * from lastDay and closes the dialog, leaving limitTwo unchanged.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;

final class OffsetDayCancelListener
    implements android.view.View.OnClickListener
{

    final CardDetailClickListener parent;

    OffsetDayCancelListener(CardDetailClickListener parent)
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
