/*
 * Thread whose only work is posting a RepayClockStartTask to the activity's handler, so the
 * animation change runs on the handler's thread.
 */
package com.zalrorix.dallanex;

final class RepayClockStartThread extends Thread
{
	final RepayClockActivity activity;
	
	RepayClockStartThread(final RepayClockActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public final void run()
	{
		// No Runnable was given to the constructor, so Thread.run does nothing here.
		super.run();
		activity.handler.post(new RepayClockStartTask(this));
	}
}
