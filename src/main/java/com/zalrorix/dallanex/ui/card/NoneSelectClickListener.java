/*
 * Handles the none choice in an option list by tagging the row as selected and calling
 * getSelectedText on the layout without using its text. It returns "0" as the activity result
 * every time.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;
import android.widget.LinearLayout;

final class NoneSelectClickListener implements View.OnClickListener {
    final DallanexCardInputActivity activity;
    final View view;
    final LinearLayout layout;

    NoneSelectClickListener(DallanexCardInputActivity activity, View view, LinearLayout layout) {
        this.activity = activity;
        this.view = view;
        this.layout = layout;
    }

    public final void onClick(View view) {
        this.view.setTag("selected");
        DallanexCardInputActivity.getSelectedText(layout);
        DallanexCardInputActivity.finishWithResult(this.activity, String.valueOf(0));
    }
}
