/*
 * Counterpart of RepayClockStartThread: it posts a RepayClockStopTask to the activity's handler
 * and does no other work.
 */
package com.zalrorix.dallanex;

final class RepayClockStopThread extends Thread
{
	final RepayClockActivity activity;
	
	RepayClockStopThread(final RepayClockActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public final void run() 
	{
		// No Runnable was given to the constructor, so Thread.run adds nothing before the post.
		super.run();
		activity.handler.post(new RepayClockStopTask(this));
	}
}
