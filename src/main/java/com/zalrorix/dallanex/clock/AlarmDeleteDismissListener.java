package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;

import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class AlarmDeleteDismissListener implements android.content.DialogInterface.OnDismissListener
{

    final AlarmSettingsClickListener owner;

    AlarmDeleteDismissListener(AlarmSettingsClickListener owner)
    {
        this.owner = owner;
    }

	/**
	 * Every dismissal is recorded as a delete click, whether or not anything was deleted, and busy
	 * is released on each close path.
	 */
	@Override
	public final void onDismiss(DialogInterface dialoginterface)
    {
    	DataCollectActionData actionData=new DataCollectActionData();
		actionData.setAction(actionData.ACTION_CLICK);
		actionData.setModule(actionData.MODULE_ALARM);
		actionData.setPage(actionData.PAGE_LOAD_SET);
		actionData.setName(actionData.NAME_DELETE);
		ActionCollector.getInstance().addData(actionData);
			
        owner.activity.busy = false;
    }

}
