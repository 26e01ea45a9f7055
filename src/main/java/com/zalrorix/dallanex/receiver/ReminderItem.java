package com.zalrorix.dallanex.receiver;

/**
 * A repayment reminder notification that is showing: the card it is for and its notification id.
 */
public class ReminderItem {

	private final String cardId;
	private final int notifyId;

	public ReminderItem(String cardId, int notifyId) {
		this.cardId = cardId;
		this.notifyId = notifyId;
	}

	public String getCardId() {
		return cardId;
	}

	public int getNotifyId() {
		return notifyId;
	}
}
