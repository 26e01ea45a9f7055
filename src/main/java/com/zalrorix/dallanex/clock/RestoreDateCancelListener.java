package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;

import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class RestoreDateCancelListener implements android.content.DialogInterface.OnCancelListener
{

    final AlarmSettingsClickListener owner;

    RestoreDateCancelListener(AlarmSettingsClickListener owner)
    {
        this.owner = owner;
    }

	/**
	 * Performs the same rollback as RestoreDateOkListener, so back or an outside touch leaves the
	 * same state as OK. It is recorded as a dialog no.
	 */
	@Override
	public final void onCancel(DialogInterface dialoginterface) {
		
		DataCollectActionData actionData=new DataCollectActionData();
		actionData.setAction(actionData.ACTION_CLICK);
		actionData.setModule(actionData.MODULE_ALARM);
		actionData.setPage(actionData.PAGE_LOAD_SET);
		actionData.setName(actionData.NAME_DIALOG_NO);
		ActionCollector.getInstance().addData(actionData);
			
        owner.activity.selectedDay = owner.activity.repeatDayValue;
        owner.activity.yearValue = owner.activity.prevYearText;
        owner.activity.dayValue = owner.activity.prevDayText;
        owner.activity.monthValue = owner.activity.prevMonth;
        owner.activity.busy = false;
	}

}
