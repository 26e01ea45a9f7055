package com.zalrorix.dallanex.ui.card;

import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

final class DemoCardToggleClickListener implements View.OnClickListener {
    final DallanexCardAlarmActivity activity;
    final ToggleButton toggle;

    DemoCardToggleClickListener(DallanexCardAlarmActivity dallanexCardAlarmActivity, ToggleButton toggleButton) {
        this.activity = dallanexCardAlarmActivity;
        this.toggle = toggleButton;
    }

    @Override
    public final void onClick(View v) {
        // cardReal 0 marks a demo card: a short toast appears and the toggle stays as it is. Every
        // other kind flips the toggle.
        if (this.activity.cardReal == 0) {
            Toast.makeText(this.activity.context, "该卡为演示卡，无法进行相关操作", Toast.LENGTH_SHORT).show();
        } else {
            this.toggle.toggle();
        }
    }
}
