/*
 * Body of ActionCollector's background thread. One run makes a single save pass of at most 100
 * queued records, then returns.
 */
package com.zalrorix.dallanex.dataCollect;

import android.util.Log;
import com.zalrorix.dallanex.log.LogWriter;

final class SaveTask implements Runnable
{

	final ActionCollector collector;
	
	SaveTask(ActionCollector collector)
	{
		this.collector=collector;
	}
	
	@Override
	public final void run() {
        LogWriter.printLog(Log.INFO,
                ActionCollector.logTag,
                "In mDataProcessThread, save data action");
        collector.saveActionData2(false);
	}

}
