package com.zalrorix.dallanex.ui.collection;

import android.app.Activity;
import android.content.Intent;

import com.dallanex.creditpayment.DallanexActivity;
import com.zalrorix.dallanex.BankServiceActivity;
import com.zalrorix.dallanex.R;

/**
 * Registers the credit card payment shortcut (code -2, id -1000), and openCreditCardPay opens the
 * card-repayment module. Each entry class uses its own code and id pair.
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

	/** 打开信用卡还款 */
	public void openCreditCardPay() {
		activity.startActivity(new Intent(activity, DallanexActivity.class));
	}
}
