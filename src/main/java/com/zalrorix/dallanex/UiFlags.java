package com.zalrorix.dallanex;

/**
 * App-wide switches of the user interface.
 */
public final class UiFlags {

	/** Set while screens must not pop up progress dialogs. */
	public static boolean suppressDialogs = false;

	private UiFlags() {
	}
}
