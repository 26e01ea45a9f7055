/*
 * Handles the confirm button of the charge dialog. If the remember box is ticked, it stores false
 * under key_show_charge_dialog so that ChargeNotice.showChargeDialog skips the dialog from then
 * on, and it dismisses the dialog either way.
 */
package com.zalrorix.dallanex.ui.collection;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.zalrorix.dallanex.dialog.CustomDialog;

final class ChargeDialogClickListener implements View.OnClickListener {
	final ChargeNotice owner;
	final CheckBox checkBox;
	final CustomDialog dialog;

	ChargeDialogClickListener(final ChargeNotice owner, final CheckBox box,
			final CustomDialog dialog) {
		this.owner = owner;
		checkBox = box;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		if (checkBox.isChecked()) {
			SharedPreferences.Editor ed = owner.preferences.edit();
			ed.putBoolean("key_show_charge_dialog", false);
			ed.commit();
		}
		dialog.dismiss();
	}
}
