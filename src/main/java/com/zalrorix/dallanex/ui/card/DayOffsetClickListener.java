/*
 * Opens the day wheel for a repayment offset counted in days, with unit "天", and marks its row as
 * selected.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

final class DayOffsetClickListener implements View.OnClickListener {
    final DallanexCardInputActivity activity;
    final View view;
    final LinearLayout layout;
    
    DayOffsetClickListener(DallanexCardInputActivity activity, View view, LinearLayout layout) {
        this.activity = activity;
        this.view = view;
        this.layout = layout;
    }
    
    public final void onClick(View view) {
        TextView selectedText = (TextView) view.findViewById(R.id.txt_list_item_card_type_month_end);
        String unit = "天";
        // Offsets are stored as negative repayDate values, so -3 starts the wheel at 3, while zero
        // or a positive day of month starts it at 1.
        this.activity.selectedIndex = this.activity.cardData.getRepayDate() < 0 ? 0 - this.activity.cardData.getRepayDate() : 1;
        DallanexCardInputActivity.showDayWheelDialog(this.activity, selectedText, unit, this.activity.selectedIndex);
        this.view.setTag("selected");
        // Called after the row is tagged, and its returned text is discarded.
        DallanexCardInputActivity.getSelectedText(this.layout);
    }
}
