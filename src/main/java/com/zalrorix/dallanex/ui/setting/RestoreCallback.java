package com.zalrorix.dallanex.ui.setting;

/** End of an SMS restore, with the number of messages put back. */
interface RestoreCallback {
	void onRestored(int count);
}
