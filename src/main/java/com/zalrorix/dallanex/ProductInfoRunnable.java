package com.zalrorix.dallanex;

/** Shows the stored promotion; when the stored one must be reloaded, fetches the latest. */
final class ProductInfoRunnable implements Runnable {
	final YxbFirstTabActivity activity;

	ProductInfoRunnable(YxbFirstTabActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		YxbFirstTabActivity.showPromotion(activity);
		if (activity.prefs.getBoolean("key_need_reload_prodata", true)) {
			YxbFirstTabActivity.loadSurroundPromote(activity);
		}
	}
}
