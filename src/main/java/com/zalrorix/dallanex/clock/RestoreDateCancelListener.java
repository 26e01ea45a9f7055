package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;

import com.zalrorix.dallanex.dataCollect.ActionCollector;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class RestoreDateCancelListener implements android.content.DialogInterface.OnCancelListener
{

    final AlarmSettingsClickListener owner;

    RestoreDateCancelListener(AlarmSettingsClickListener alarmsettingsclicklistener)
    {
        owner = alarmsettingsclicklistener;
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
			
        owner.activity33.selectedDay = owner.activity33.repeatDayValue;
        owner.activity33.yearValue = owner.activity33.prevYearText;
        owner.activity33.dayValue = owner.activity33.prevDayText;
        owner.activity33.monthValue = owner.activity33.prevMonth;
        owner.activity33.busy = false;
	}

}
