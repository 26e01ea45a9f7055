package org.zalrorix.framework.util;

/**
 * Money totals are shown to the cent, so sums are rounded to two decimals.
 */
public final class NumberUtil {

	public static double round(double value) {
		return Math.round(value * 100) / 100.0;
	}
}
