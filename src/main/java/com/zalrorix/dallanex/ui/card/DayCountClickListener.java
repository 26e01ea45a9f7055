/*
 * Opens the day wheel for the repayment day of month, with unit "日", and marks its row as
 * selected.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

final class DayCountClickListener implements View.OnClickListener {
    final DallanexCardInputActivity activity;
    final View view;
    final LinearLayout layout;
    
    DayCountClickListener(DallanexCardInputActivity activity, View view, LinearLayout layout) {
        this.activity = activity;
        this.view = view;
        this.layout = layout;
    }
    
    public final void onClick(View view) {
        TextView selectedText = (TextView) view.findViewById(R.id.txt_list_item_card_type_month_end);
        String unit = "日";
        // A positive repayDate starts the wheel at that day, while zero or a negative value starts
        // it at 1.
        this.activity.selectedIndex = this.activity.cardData.getRepayDate() > 0 ? this.activity.cardData.getRepayDate() : 1;
        DallanexCardInputActivity.showDayWheelDialog(this.activity, selectedText, unit, this.activity.selectedIndex);
        this.view.setTag("selected");
        // Called after the row is tagged, and the text it returns is discarded.
        DallanexCardInputActivity.getSelectedText(this.layout);
    }
}
