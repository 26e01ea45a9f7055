/*
 * Calls the switch's performClick when run; the switch posts it after a tap.
 */
package com.zalrorix.dallanex.yxb.ui.widget;

final class PerformClickRunnable implements Runnable
{
	final SwitchButton button;

	PerformClickRunnable(SwitchButton button)
	{
		this.button = button;
	}

	public final void run()
	{
		this.button.performClick();
	}
}
