/*
 * Click listener that flips the given ToggleButton's checked state, letting another view, such as
 * its row, toggle it.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.view.View;
import android.widget.ToggleButton;

final class ToggleButtonClickListener implements View.OnClickListener{
    final ToggleButton button;
    ToggleButtonClickListener(ToggleButton button){
        this.button=button;
    }
    @Override
    public final void onClick(View v) {
        button.toggle();
    }
}
