package com.zalrorix.dallanex.cardManager;

/**
 * State of the SMS scan that finds cards.
 */
public final class CardScanner {

	/** True while a scan runs. */
	public static boolean isScanning = false;

	private CardScanner() {
	}
}
