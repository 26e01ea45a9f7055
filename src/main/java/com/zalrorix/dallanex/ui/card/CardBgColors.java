package com.zalrorix.dallanex.ui.card;

/**
 * The card background colours, by the names the background screen and the preferences store.
 */
public final class CardBgColors {

	/**
	 * These spellings, "puple" included, are the exact strings that selectColor and onCreate
	 * compare against. Changing a name in one place only breaks the match.
	 */
	public static final String[] colorNames = {"blue", "orange", "green", "yellow",
												"red", "puple", "black", "gray", "deep_blue" , "deep_green"};
}
