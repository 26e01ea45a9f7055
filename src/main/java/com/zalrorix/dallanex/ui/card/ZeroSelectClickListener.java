/*
 * Handles the zero choice in an option list by tagging the tapped row as selected and running
 * getSelectedText on the layout without using its text. It returns "0" as the activity result
 * every time.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;
import android.widget.LinearLayout;

final class ZeroSelectClickListener implements View.OnClickListener {
    final DallanexCardInputActivity activity;
    final View view;
    final LinearLayout layout;
    
    ZeroSelectClickListener(DallanexCardInputActivity activity, View view, LinearLayout layout) {
        this.activity = activity;
        this.view = view;
        this.layout = layout;
    }
    
    public final void onClick(View view) {
        this.view.setTag("selected");
        DallanexCardInputActivity.getSelectedText(this.layout);
        DallanexCardInputActivity.finishWithResult(this.activity, String.valueOf(0));
    }
}
