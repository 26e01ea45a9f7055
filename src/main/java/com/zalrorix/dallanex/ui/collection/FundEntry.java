/*
 * Registers the fund shortcut with its code, id, name and TYPE_FUND when given an activity, and
 * does nothing for a null one.
 */
package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;

import com.zalrorix.dallanex.BankServiceActivity;
import com.zalrorix.dallanex.R;

public final class FundEntry extends CollectionBase {

	public FundEntry(Activity activity) {
		super(activity);
		if (this.activity != null) {
			CollectionItem collectionItem = new CollectionItem();
			collectionItem.setCode("-3");
			collectionItem.setId("-1002");
			collectionItem.setName(activity.getString(R.string.app_nav_fund));
			collectionItem.setType(ItemType.TYPE_FUND);
			BankServiceActivity.addShortcut(collectionItem);
		}
	}
}
