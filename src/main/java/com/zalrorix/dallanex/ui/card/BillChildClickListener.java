package com.zalrorix.dallanex.ui.card;

/**
 * A record of the bill list opens the record's detail page, as on the account list.
 */
final class BillChildClickListener extends ChildClickListener {

	BillChildClickListener(CardDetailActivity activity) {
		super(activity);
	}
}
