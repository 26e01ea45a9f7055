/*
 * Shows a short toast of the message for the data bridge, reading the bridge's context when run
 * rather than when built.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fund.data;

import android.widget.Toast;

final class ToastTask
implements Runnable
{

	@Override
	public final void run()
	{
		Toast.makeText(bridge.context, msg, Toast.LENGTH_SHORT).show();
	}

	final ShumiSdkDataBridge bridge;
	final String msg;

	ToastTask(ShumiSdkDataBridge bridge, String msg)
	{
		super();
		this.bridge = bridge;
		this.msg = msg;
	}
}
