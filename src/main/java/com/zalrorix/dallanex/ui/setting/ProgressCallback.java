package com.zalrorix.dallanex.ui.setting;

/** Progress of an SMS scan: the count done so far. */
interface ProgressCallback {
	void onProgress(int count);
}
