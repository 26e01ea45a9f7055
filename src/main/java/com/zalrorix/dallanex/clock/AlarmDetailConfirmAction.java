package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zalrorix.dallanex.R;

final class AlarmDetailConfirmAction implements DialogInterface.OnClickListener {
    final AlarmDetaiAcitivity activity;
    final LinearLayout layout;
    final SharedPreferences prefs;

    AlarmDetailConfirmAction(AlarmDetaiAcitivity activity, LinearLayout layout, SharedPreferences prefs) {
        this.activity = activity;
        this.layout = layout;
        this.prefs = prefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean hide = ((CheckBox) layout.findViewById(R.id.noalertcheckbox_sendsms)).isChecked();
        prefs.edit().putBoolean("hide_msg_dlg", hide).commit();
        activity.sendClickListener.onClick(dialog, which);
    }
}
