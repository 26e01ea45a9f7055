/*
 * Handles a pick in an option list by hiding categoryClearButton, tagging the tapped row as
 * selected and then returning the text getSelectedText reads from the layout as the activity
 * result.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;
import android.widget.LinearLayout;

final class HideSelectClickListener implements View.OnClickListener {
    final DallanexCardInputActivity activity;
    final View view;
    final LinearLayout layout;
    
    HideSelectClickListener(DallanexCardInputActivity activity, View view, LinearLayout layout) {
        this.activity = activity;
        this.view = view;
        this.layout = layout;
    }
    
    public final void onClick(View view) {
        this.activity.categoryClearButton.setVisibility(View.INVISIBLE);
        // The tag is set before the layout is read, so the read happens after this row is marked.
        this.view.setTag("selected");
        String selectedValue = DallanexCardInputActivity.getSelectedText(layout);
        DallanexCardInputActivity.finishWithResult(this.activity, selectedValue);
    }
}
