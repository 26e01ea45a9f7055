package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class BackKeyListener implements DialogInterface.OnKeyListener
{
    final AlarmSettingsClickListener owner;

    BackKeyListener(AlarmSettingsClickListener owner)
    {
    	super();
        this.owner = owner;
    }

    public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
    	// Every key event is recorded as a back click, whatever its key code or action, before the
    	// back check below.
    	DataCollectActionData actionData=new DataCollectActionData();
		actionData.setAction(actionData.ACTION_CLICK);
		actionData.setModule(actionData.MODULE_ALARM);
		actionData.setPage(actionData.PAGE_LOAD_SET);
		actionData.setName(actionData.NAME_BACK);
		ActionCollector.getInstance().addData(actionData);
    	
        if(i == KeyEvent.KEYCODE_BACK)
            owner.activity.busy = false;
        // Returning false leaves the key to the dialog, so back still goes on to dismiss it.
        return false;
    }

}
