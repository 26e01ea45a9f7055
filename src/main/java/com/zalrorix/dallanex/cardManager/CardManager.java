package com.zalrorix.dallanex.cardManager;

import com.zalrorix.dallanex.DallaNexApplication;
import com.zalrorix.dallanex.cardManager.model.CardInfo;
import com.zalrorix.dallanex.cardManager.model.CardItem;

import java.util.LinkedList;

/**
 * The card manager: cards kept in CardDatabase, looked up by CardQuery.
 */
public final class CardManager {

	public static final String ACTION_CARDS_CHANGED = "com.zalrorix.dallanex.cardManager.cards_changed";
	public static final String ACTION_CARDS_SCANNED = "com.zalrorix.dallanex.cardManager.cards_scanned";
	public static final String CARD_UPDATE_ACTION = "com.zalrorix.dallanex.cardManager.card_update";

	private static final CardManager instance = new CardManager();
	private static CardDatabase database;

	private CardManager() {
	}

	public static CardManager getInstance() {
		init();
		return instance;
	}

	public static void init() {
		if (database == null) {
			database = CardDatabase.getInstance(DallaNexApplication.getAppContext());
		}
	}

	public static long insert(CardInfo card) {
		return database.addCard(card, false);
	}

	public static int update(CardInfo card) {
		return database.updateCard(card);
	}

	public static int delete(long id) {
		return database.deleteCard(id);
	}

	public static LinkedList<CardItem> queryCards(long id, CardQuery query) {
		return database.queryCards(id, query);
	}

	public static LinkedList<CardItem> getCards(long id, CardQuery query) {
		return queryCards(id, query);
	}

	public static LinkedList<CardItem> query(int id, CardQuery query) {
		return queryCards(id, query);
	}

	/** The first card the query finds, or null. */
	public static CardItem findCard(CardQuery query) {
		LinkedList<CardItem> cards = queryCards(-1L, query);
		return cards.isEmpty() ? null : cards.getFirst();
	}

	/** The number with all but its first and last four digits hidden. */
	public static String encrypt(String number) {
		if (number == null || number.length() <= 8) {
			return number;
		}
		StringBuilder masked = new StringBuilder(number.substring(0, 4));
		for (int i = 4; i < number.length() - 4; i++) {
			masked.append('*');
		}
		return masked.append(number.substring(number.length() - 4)).toString();
	}

	/** Numbers are stored in the clear, so this hands back the number as given. */
	public static String decrypt(String number) {
		return number;
	}

	public static String maskCardNum(String number) {
		return encrypt(number);
	}

	public static String maskCardNumber(String number) {
		return encrypt(number);
	}
}
