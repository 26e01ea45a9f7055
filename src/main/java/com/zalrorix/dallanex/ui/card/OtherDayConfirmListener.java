/*
 * Confirm button of the fixed repay-day wheel dialog. It shows the chosen day in the row-two panel
 * and the sub limit text, and stores it as a positive limitTwo so that it reads as a fixed day
 * rather than an offset.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;

final class OtherDayConfirmListener
    implements android.view.View.OnClickListener
{

    final CardDetailClickListener parent;

    OtherDayConfirmListener(CardDetailClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view)
    {
        parent.activity.extraTextOne.setText((new StringBuilder(String.valueOf(parent.activity.selectedDay))).append("\u65E5").toString());
        parent.activity.cardLimitSub.setText((new StringBuilder(String.valueOf(parent.activity.selectedDay))).append("\u65E5").toString());
        parent.activity.limitTwo = parent.activity.selectedDay;
        parent.activity.progressDialog.cancel();
    }
}
