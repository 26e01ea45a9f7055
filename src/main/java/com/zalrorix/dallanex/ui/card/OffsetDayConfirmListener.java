/*
 * Confirm button of the offset wheel dialog. It shows the chosen day count with fixed text in the
 * row-two panel and the sub limit text, then stores it negated in limitTwo.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;

final class OffsetDayConfirmListener
    implements android.view.View.OnClickListener
{

    final CardDetailClickListener parent;

    OffsetDayConfirmListener(CardDetailClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view)
    {
        parent.activity.extraTextTwo.setText((new StringBuilder(String.valueOf(parent.activity.selectedDay))).append("\u5929").toString());
        parent.activity.cardLimitSub.setText((new StringBuilder("\u8D26\u5355\u65E5\u540E")).append(String.valueOf(parent.activity.selectedDay)).append("\u5929").toString());
        // Negating marks the value as an offset: picking 5 stores -5, which the save branch writes
        // as the repay day.
        parent.activity.limitTwo = 0 - parent.activity.selectedDay;
        parent.activity.progressDialog.cancel();
    }
}
