package com.zalrorix.dallanex.dataCollect;

import com.zalrorix.dallanex.log.LogWriter;

/**
 * Runs one save pass of up to 100 queued actions; the thread then ends.
 */
final class SaveTask implements Runnable
{

	final ActionCollector collector;
	
	SaveTask(ActionCollector collector)
	{
		this.collector=collector;
	}
	
	@Override
	public final void run() {
        LogWriter.printLog(4,
                ActionCollector.logTag,
                "In mDataProcessThread, save data action");
        collector.saveActionData2(false);
	}

}
