/*
 * Marks the owning BackgroundDataUpdater FINISHED and logs it when the update it was handed
 * reports completion.
 */
package com.zalrorix.dallanex.ui.setting;

import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;

final class BackgroundUpdateCallback implements UpdateCallback {
	final BackgroundDataUpdater owner;

	BackgroundUpdateCallback(BackgroundDataUpdater owner){
		this.owner = owner;
	}
	@Override
	public final void onFinished() {
		this.owner.state = UpdateState.FINISHED;
		LogWriter.printLog(Log.INFO, "DataUpdateBackground", "update over");
	}
}
