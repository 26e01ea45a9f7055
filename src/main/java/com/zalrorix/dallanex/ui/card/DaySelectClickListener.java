/*
 * Opens the day wheel for the bill day of month, with unit "日", and marks its row as selected.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.dallanex.R;

/**
 * 卡片日期选择中监听
 */
final class DaySelectClickListener implements View.OnClickListener {
    final DallanexCardInputActivity activity;
    final View view;
    final LinearLayout layout;

    DaySelectClickListener(DallanexCardInputActivity activity, View view, LinearLayout layout) {
        this.activity = activity;
        this.view = view;
        this.layout = layout;
    }

    public final void onClick(View view) {
        TextView selectedText = (TextView) view.findViewById(R.id.txt_list_item_card_type_month_end);
        String unit = "日";
        // A stored billDate above zero wins; otherwise the wheel starts at the activity's current
        // billDay, unlike the repayment listeners, which fall back to 1.
        activity.selectedIndex = activity.cardData.getBillDate() > 0 ? activity.cardData.getBillDate() : activity.billDay;

        DallanexCardInputActivity.showDayWheelDialog(activity, selectedText, unit, activity.selectedIndex);
        this.view.setTag("selected");
        // Called after the row is tagged, and its returned text is discarded.
        DallanexCardInputActivity.getSelectedText(layout);
    }
}
