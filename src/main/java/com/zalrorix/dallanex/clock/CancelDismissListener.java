package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;

import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class CancelDismissListener implements android.content.DialogInterface.OnDismissListener
{

    final AlarmSettingsClickListener owner;

    CancelDismissListener(AlarmSettingsClickListener owner)
    {
    	this.owner = owner;
    }

	/**
	 * Runs on every dismissal, however the dialog closed, so a cancel click is recorded and busy
	 * is released on each path.
	 */
	@Override
	public final void onDismiss(DialogInterface dialoginterface)
    {
		DataCollectActionData actionData=new DataCollectActionData();
		actionData.setAction(actionData.ACTION_CLICK);
		actionData.setModule(actionData.MODULE_ALARM);
		actionData.setPage(actionData.PAGE_LOAD_SET);
		actionData.setName(actionData.NAME_CANCEL);
		ActionCollector.getInstance().addData(actionData);
			
        owner.activity.busy = false;
    }

}
