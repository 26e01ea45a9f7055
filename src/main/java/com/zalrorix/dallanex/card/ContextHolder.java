/*
 * Holds one application Context in a public static field that subclasses share.
 */
package com.zalrorix.dallanex.card;

import android.content.Context;

public class ContextHolder {
	public static Context appContext = null;
}
