package com.zalrorix.dallanex.cardManager;

/**
 * How far the running SMS scan for cards has got: messages done of all.
 */
public final class ScanProgress {

	public static int current;
	public static int total;

	private ScanProgress() {
	}
}
