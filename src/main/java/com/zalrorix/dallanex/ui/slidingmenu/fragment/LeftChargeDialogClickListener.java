/*
 * Confirm handler for the charge dialog: if its checkbox is ticked, it stores
 * key_show_charge_dialog as false so the menu skips the dialog next time, then it dismisses the
 * dialog and opens the web page.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.zalrorix.dallanex.dialog.CustomDialog;

final class LeftChargeDialogClickListener implements View.OnClickListener {
    final LeftFragment fragment;
    final CheckBox box;
    final CustomDialog dialog;

    LeftChargeDialogClickListener(LeftFragment fragment, CheckBox box, CustomDialog dialog) {
        this.fragment = fragment;
        this.box = box;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (box.isChecked()) {
            final SharedPreferences.Editor editor = fragment.prefs.edit();
            editor.putBoolean("key_show_charge_dialog", false);
            // commit writes synchronously, so the flag is stored before the page opens.
            editor.commit();
        }
        dialog.dismiss();
        LeftFragment.openWebPage(fragment);
    }
}
