/*
 * Flips the given toggle button on any click, with no demo card check and no other change to the
 * detail activity.
 */
package com.zalrorix.dallanex.ui.card;

import android.view.View;
import android.widget.ToggleButton;

final class ToggleClickListener implements View.OnClickListener {
    final DallanexCardDetailActivity activity;
    final ToggleButton toggle;

    ToggleClickListener(DallanexCardDetailActivity dallanexCardDetailActivity, ToggleButton toggleButton) {
        this.activity = dallanexCardDetailActivity;
        this.toggle = toggleButton;
    }

    @Override
    public final void onClick(View v) {
        this.toggle.toggle();
    }
}
