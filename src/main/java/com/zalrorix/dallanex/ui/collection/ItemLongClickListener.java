/*
 * Opens a ShortcutMenu on a tile's inner layout after a long press, except for the service types
 * listed in the check. The menu is stored in ShortcutAdapter's static dragHelper so that resetDrag
 * can dismiss it later.
 */
package com.zalrorix.dallanex.ui.collection;

import android.view.View;
import android.widget.LinearLayout;

import com.zalrorix.dallanex.R;

final class ItemLongClickListener implements View.OnLongClickListener {
	final ShortcutAdapter adapter;

	ItemLongClickListener(ShortcutAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onLongClick(View v) {
		Object tag = v.getTag();
		if (tag != null && tag instanceof CollectionItem) {
			CollectionItem shortcut = (CollectionItem) tag;
			ItemType type = shortcut.getType();
			if (!type.equals(ItemType.TYPE_COM_BANK_SERVICE) && !type.equals(ItemType.TYPE_UCHARGE)
					&& !type.equals(ItemType.TYPE_CREDITCARD_PAY)
					&& !type.equals(ItemType.TYPE_FUND) && !type.equals(ItemType.TYPE_APPLYVISA)
					&& !type.equals(ItemType.TYPE_LOAN)) {
				LinearLayout ll = (LinearLayout) v
						.findViewById(R.id.shortcut_item_ll);
				ll.setTag(tag);
				ShortcutAdapter.dragHelper = new ShortcutMenu(ll);
				
				ShortcutAdapter.dragHelper.showMenu();
				// Returning true consumes the press so no click follows. Excluded types return
				// false and keep the default handling.
				return true;
			}
		}
		return false;
	}

}
