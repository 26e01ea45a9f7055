package com.dallanex.creditpayment;

/** Watches the ID number field the same way NameWatcher watches the name field. */
class IdNumberWatcher extends NameWatcher {

	IdNumberWatcher(CreditCardView host) {
		super(host);
	}
}
