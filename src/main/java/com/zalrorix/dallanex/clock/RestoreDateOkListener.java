package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class RestoreDateOkListener extends BaseDialogListener
{

    final AlarmSettingsClickListener owner;

    RestoreDateOkListener(AlarmSettingsClickListener alarmsettingsclicklistener)
    {
        super(((loadsetActivity) (alarmsettingsclicklistener.activity33)));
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
	  owner.activity33.selectedDay = owner.activity33.repeatDayValue;
      owner.activity33.yearValue = owner.activity33.prevYearText;
      owner.activity33.dayValue = owner.activity33.prevDayText;
      owner.activity33.monthValue = owner.activity33.prevMonth;
      owner.activity33.busy = false;
	
}

}
