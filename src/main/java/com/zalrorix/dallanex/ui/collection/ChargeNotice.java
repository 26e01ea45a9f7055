/*
 * Registers a charge shortcut tile with BankServiceActivity when constructed, and shows an
 * informational dialog about charging when that tile is tapped. The dialog appears only while the
 * app_cfg preference key_show_charge_dialog is unset or true. ChargeDialogClickListener writes
 * false to it when the user ticks the remember box and confirms.
 */
package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrorix.dallanex.BankServiceActivity;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.CustomDialog;

public final class ChargeNotice extends CollectionBase {
	private Activity hostActivity;
	/**
	 * Package-visible so ChargeDialogClickListener can write through it. It stays null when the
	 * activity passed in is null, so showChargeDialog needs a non-null activity.
	 */
	SharedPreferences preferences;

	public ChargeNotice(Activity activity) {
		super(activity);
		hostActivity = null;
		preferences = null;
		hostActivity = activity;
		if (this.activity != null) {
			preferences = hostActivity.getSharedPreferences(
					"app_cfg",  Context.MODE_PRIVATE);
			CollectionItem shortcut = new CollectionItem();
			// The fixed code -1 and id -100 mark this tile. ItemClickListener copies the id and
			// name into the object it passes to showChargeDialog.
			shortcut.setCode("-1");
			shortcut.setId("-100");

			shortcut.setName(hostActivity.getString(R.string.menu_name_acharging));
			shortcut.setType(ItemType.TYPE_UCHARGE);
			BankServiceActivity.addShortcut(shortcut);
		}
	}

	public final void showChargeDialog(final Object object) {
		if (object == null) {
			return;
		}
		// An absent key counts as true, so the dialog keeps appearing until the user opts out.
		if (preferences.getBoolean("key_show_charge_dialog", true)) {

			final CustomDialog dialog = new CustomDialog(hostActivity,
					R.layout.dialog_charge);
			TextView full = (TextView) dialog
					.findViewById(R.id.dialog_charge_full);
			full.setText(Html.fromHtml("<font color=\"#ff8a00\">全</font>"
					+ hostActivity.getString(R.string.charge_full_msg)));

			TextView fast = (TextView) dialog
					.findViewById(R.id.dialog_charge_fast);
			fast.setText(Html.fromHtml("<font color=\"#ff8a00\">快</font>"
					+ hostActivity.getString(R.string.charge_fast_msg)));

			TextView special = (TextView) dialog
					.findViewById(R.id.dialog_charge_special);
			special.setText(Html.fromHtml(hostActivity
					.getString(R.string.charge_special_msg)
					+ "<font color=\"#ff8a00\">4000 000000</font>"));

			final CheckBox box = (CheckBox) dialog
					.findViewById(R.id.dialog_charge_remember);
			
			TextView confirm = (TextView) dialog
					.findViewById(R.id.dialog_btn_ok);
			confirm.setOnClickListener(new ChargeDialogClickListener(this, box,
					dialog));
			// Tapping outside dismisses the dialog without running the confirm listener, so the
			// remember choice is not saved that way.
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

}
