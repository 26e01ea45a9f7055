/*
 * Pairs the detail activity with a Handler bound to the looper of the thread that builds the
 * holder.
 */
package com.zalrorix.dallanex.account;

import android.os.Handler;

final class HandlerHolder {
	final UserInfoDetailActivity activity;	
	Handler handler;

	HandlerHolder( final UserInfoDetailActivity a) {
		activity = a;
		handler = new Handler();
	}
}
