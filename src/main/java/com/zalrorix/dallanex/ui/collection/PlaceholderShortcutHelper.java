/*
 * Pads the shortcut grid by adding count TYPE_SIMULATE tiles with empty fields, which
 * ShortcutAdapter draws invisible and gives no listeners. A count of zero or less adds nothing.
 */
package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;

import com.zalrorix.dallanex.BankServiceActivity;

public final class PlaceholderShortcutHelper extends CollectionBase{

	public PlaceholderShortcutHelper(Activity activity, int count) {
		super(activity);
		if (this.activity != null) {
			for (int i = 0; i < count; i++) {
				CollectionItem shortcut = new CollectionItem();
				shortcut.setCode("");
				shortcut.setId("");
				shortcut.setName("");
				shortcut.setType(ItemType.TYPE_SIMULATE);
				BankServiceActivity.addShortcut(shortcut);
			}
		}
	}

}
