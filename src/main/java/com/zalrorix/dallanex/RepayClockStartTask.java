/*
 * Runnable posted to the activity's handler. It stops a running loadingAnimation before starting
 * it, so each run restarts the animation.
 */
package com.zalrorix.dallanex;

final class RepayClockStartTask implements Runnable
{
	final RepayClockStartThread thread;
	
	RepayClockStartTask(final RepayClockStartThread thread)
	{
		this.thread=thread;
	}
	
	@Override
	public final void run() 
	{
		if (thread.activity.loadingAnimation.isRunning()) 
		{
			thread.activity.loadingAnimation.stop();
		}
		thread.activity.loadingAnimation.start();
	}

}
