/*
 * Applies a stored checked state to the switch when run; it commits the state once the slide
 * animation has finished.
 */
package com.zalrorix.dallanex.yxb.ui.widget;

final class SetCheckedRunnable implements Runnable
{
	final SwitchButton button;
	final boolean checked;

	SetCheckedRunnable(SwitchButton button, boolean checked)
	{
		this.button = button;
		this.checked = checked;
	}

	public final void run()
	{
		this.button.setChecked(this.checked);
	}
}
