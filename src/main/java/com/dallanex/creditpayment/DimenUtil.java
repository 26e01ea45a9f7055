package com.dallanex.creditpayment;

import android.content.Context;

public final class DimenUtil {

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
