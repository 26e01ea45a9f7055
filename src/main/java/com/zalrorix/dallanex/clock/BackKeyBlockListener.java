package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Dialog key filter. Returning true consumes search and home presses. Every other key, back
 * included, falls through to the dialog.
 */
final class BackKeyBlockListener implements DialogInterface.OnKeyListener {
    final AlarmAlertActivity activity;

    BackKeyBlockListener(final AlarmAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return false;
    }
}
