/*
 * Converts a fixed 90dp to whole pixels by screen density, rounding half up.
 */
package com.zalrorix.dallanex.ui.util;

import android.content.Context;

public final class DensityUtil {

	/**
	 * 将 90dp 换算为像素。
	 */
	public static int dpToPx(final Context context) {
		return (int) (90 * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
