package com.zalrorix.dallanex.ui.accountlogin;

import com.zalrorix.dallanex.ui.surroundpromote.AsyncImageLoader;

/** Loads the script a registration page names, off the main thread. */
final class ScriptLoaderThread extends Thread {
	final DallanexRegActivity2 activity;
	final String url;
	byte[] script;

	ScriptLoaderThread(DallanexRegActivity2 activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		script = AsyncImageLoader.downloadBytes(url);
	}
}
