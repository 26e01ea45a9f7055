/*
 * Holds one pending bank image (its name, bytes and sub key), which UpdateCheckTask copies into a
 * BankRecord.
 */
package com.zalrorix.dallanex.ui.setting;

final class PendingImage {

	String name;
	byte[] data;
	String subKey;
	final SettingDialogHelper owner;

	private PendingImage(
			SettingDialogHelper owner) {
		this.owner = owner;
		name = "";
		data = null;
		subKey = "";
	}

	PendingImage(
			SettingDialogHelper owner,byte b) {
		this(owner);
	}
}
