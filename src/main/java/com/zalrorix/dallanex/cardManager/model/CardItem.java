package com.zalrorix.dallanex.cardManager.model;

/**
 * A card as read back from the card manager's database.
 */
public class CardItem extends CardInfo {

	private static final long serialVersionUID = 1L;
}
