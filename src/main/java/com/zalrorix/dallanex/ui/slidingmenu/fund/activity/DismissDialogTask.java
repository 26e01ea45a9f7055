/*
 * Posted 800 ms after an update finishes, it dismisses the fragment's loading dialog if one exists
 * and ignores any failure.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fund.activity;

final class DismissDialogTask
implements Runnable
{

	@Override
	public final void run()
	{
		try
		{
			if(null != fragment.loadingDialog)
			{
				fragment.loadingDialog.dismiss();
			}
		}
		catch (Exception e)
		{
			
		}
	}

	final FundTradingFragment fragment;

	DismissDialogTask(
			FundTradingFragment frag)
	{
		super();
		this.fragment = frag;
	}
}
