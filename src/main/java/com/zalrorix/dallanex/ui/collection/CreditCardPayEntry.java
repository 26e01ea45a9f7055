package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;

import com.zalrorix.dallanex.BankServiceActivity;
import com.zalrorix.dallanex.R;

/**
 * Only registers the credit card payment shortcut (code -2, id -1000). Each entry class uses its
 * own code and id pair.
 */
public final class CreditCardPayEntry extends CollectionBase {

	public CreditCardPayEntry(Activity activity) {
		super(activity);
		if (this.activity != null) {
			CollectionItem collectionItem = new CollectionItem();
			collectionItem.setCode("-2");
			collectionItem.setId("-1000");
			collectionItem.setName(activity.getString(R.string.app_nav_creditCardPay));
			collectionItem.setType(ItemType.TYPE_CREDITCARD_PAY);
			BankServiceActivity.addShortcut(collectionItem);
		}
	}
}
