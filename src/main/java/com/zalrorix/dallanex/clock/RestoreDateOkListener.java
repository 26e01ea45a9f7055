package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class RestoreDateOkListener extends BaseDialogListener
{

    RestoreDateOkListener(AlarmSettingsClickListener owner)
    {
        super(owner.activity);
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
	  activity.selectedDay = activity.repeatDayValue;
      activity.yearValue = activity.prevYearText;
      activity.dayValue = activity.prevDayText;
      activity.monthValue = activity.prevMonth;
      activity.busy = false;
	
}

}
