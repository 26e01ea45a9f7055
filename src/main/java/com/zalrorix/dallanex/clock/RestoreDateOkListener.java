package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class RestoreDateOkListener extends BaseDialogListener
{

    final AlarmSettingsClickListener owner;

    RestoreDateOkListener(AlarmSettingsClickListener alarmsettingsclicklistener)
    {
        super(alarmsettingsclicklistener.activity);
        owner = alarmsettingsclicklistener;
    }

	@Override
	public final String getElementName() 
	{
		return DataCollectActionData.NAME_OK;
	}

/**
 * Rolls the selection back to repeatDayValue and the prev* values, discarding what was picked in
 * the dialog, then releases busy.
 */
@Override
public void onDialogClicked(DialogInterface dialog, int which) {
	  owner.activity.selectedDay = owner.activity.repeatDayValue;
      owner.activity.yearValue = owner.activity.prevYearText;
      owner.activity.dayValue = owner.activity.prevDayText;
      owner.activity.monthValue = owner.activity.prevMonth;
      owner.activity.busy = false;
	
}

}
