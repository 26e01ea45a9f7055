package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class AlarmAlertKeyListener implements android.content.DialogInterface.OnKeyListener
{

    final AlarmAlertActivity activity;

    AlarmAlertKeyListener(AlarmAlertActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Consumes home and search so the dialog ignores them. Back and all other keys pass through.
     */
    public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        return i == KeyEvent.KEYCODE_HOME || i == KeyEvent.KEYCODE_SEARCH;
    }

}
