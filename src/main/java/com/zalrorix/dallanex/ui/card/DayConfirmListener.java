/*
 * Confirm button of the bill-day wheel dialog. It shows the chosen day with a fixed suffix in the
 * row-one panel and in the main limit text, stores it in limitOne for the save branch, and closes
 * the dialog.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;

final class DayConfirmListener
    implements android.view.View.OnClickListener
{

    final CardDetailClickListener parent;

    DayConfirmListener(CardDetailClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view)
    {
        parent.activity.extraTitleText.setText((new StringBuilder(String.valueOf(parent.activity.selectedDay))).append("\u65E5").toString());
        parent.activity.cardLimitMain.setText((new StringBuilder(String.valueOf(parent.activity.selectedDay))).append("\u65E5").toString());
        // The wheel maps item 0 to day 1, so limitOne is always at least 1 here, unlike the 0
        // stored by the second bill option.
        parent.activity.limitOne = parent.activity.selectedDay;
        parent.activity.progressDialog.cancel();
    }
}
