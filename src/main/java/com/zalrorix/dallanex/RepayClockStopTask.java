/*
 * Runnable posted by RepayClockStopThread. If loadingAnimation is running, it stops it and clears
 * loadingAnimView's animation and drawing cache; otherwise it does nothing.
 */
package com.zalrorix.dallanex;

final class RepayClockStopTask implements Runnable
{
	final RepayClockStopThread thread;
	
	RepayClockStopTask(final RepayClockStopThread thread)
	{
		this.thread=thread;
	}
	
	@Override
	public final void run() 
	{
		if (thread.activity.loadingAnimation.isRunning()) 
		{
			thread.activity.loadingAnimation.stop();
			thread.activity.loadingAnimView.clearAnimation();
			thread.activity.loadingAnimView.destroyDrawingCache();
		}
	}

}
