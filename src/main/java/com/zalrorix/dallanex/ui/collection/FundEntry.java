package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;

import com.zalrorix.dallanex.BankServiceActivity;
import com.zalrorix.dallanex.R;

/**
 * Only registers the fund shortcut, code -3 and id -1002. It has no open method of its own.
 */
public final class FundEntry extends CollectionBase {

	private Activity hostActivity = null;

	public FundEntry(Activity activity) {
		super(activity);
		this.hostActivity = activity;
		if (this.activity != null) {
			CollectionItem collectionItem = new CollectionItem();
			collectionItem.setCode("-3");
			collectionItem.setId("-1002");
			collectionItem.setName(hostActivity.getString(R.string.app_nav_fund));
			collectionItem.setType(ItemType.TYPE_FUND);
			BankServiceActivity.addShortcut(collectionItem);
		}
	}
}
