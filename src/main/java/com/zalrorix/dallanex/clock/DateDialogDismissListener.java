package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;

import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class DateDialogDismissListener implements android.content.DialogInterface.OnDismissListener
{

    final AlarmSettingsClickListener owner;

    DateDialogDismissListener(AlarmSettingsClickListener owner)
    {
        this.owner = owner;
    }

    /**
     * Fires on every dismissal, including closes through a button, so each close is recorded as a
     * dialog no and busy is always released.
     */
    @Override
	public final void onDismiss(DialogInterface dialoginterface)
    {
    	DataCollectActionData actionData=new DataCollectActionData();
		actionData.setAction(actionData.ACTION_CLICK);
		actionData.setModule(actionData.MODULE_ALARM);
		actionData.setPage(actionData.PAGE_LOAD_SET);
		actionData.setName(actionData.NAME_DIALOG_NO);
		ActionCollector.getInstance().addData(actionData);
			
        owner.activity.busy = false;
    }

 
}
