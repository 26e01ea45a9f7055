/*
 * Handles a pick in an option list by first tagging the tapped row as selected, then passing the
 * text getSelectedText reads from the layout to finishWithResult.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;
import android.widget.LinearLayout;

final class ListSelectClickListener implements View.OnClickListener {
    final DallanexCardInputActivity activity;
    final View view;
    final LinearLayout layout;
    
    ListSelectClickListener(DallanexCardInputActivity activity, View view, LinearLayout layout) {
        this.activity = activity;
        this.view = view;
        this.layout = layout;
    }
    
    public final void onClick(View view) {
        this.view.setTag("selected");
        String selectedValue = DallanexCardInputActivity.getSelectedText(layout);
        DallanexCardInputActivity.finishWithResult(this.activity, selectedValue);
    }
}
