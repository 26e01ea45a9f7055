package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class DateOkListener extends BaseDialogListener
{

    final AlarmSettingsClickListener owner;

    DateOkListener(AlarmSettingsClickListener alarmsettingsclicklistener)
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
	 * Writes the chosen date into dateText in one of two forms: a full date built from yearValue,
	 * monthValue and dayValue, or a monthly form built from selectedDay alone.
	 */
	public final void onDialogClicked(DialogInterface dialog, int whichButton)
	{
	    // For styleCode 2, isSmsChange takes priority. Otherwise tempDaysOfMonth "-1" picks the
	    // full date and any other value picks the monthly form.
	    if(owner.activity.styleCode == 2)
	    {
	        if(owner.activity.isSmsChange)
	            owner.activity.dateText.setText(owner.activity.yearValue + "\u5E74" + String.valueOf(owner.activity.monthValue) + "\u6708" + owner.activity.dayValue + "\u65E5");
	        else
	        if(owner.activity.tempDaysOfMonth.equals("0"))
	            owner.activity.dateText.setText("\u6BCF\u6708" + String.valueOf(owner.activity.selectedDay) + "\u65E5");
	        else
	        if(owner.activity.tempDaysOfMonth.equals("-1"))
	            owner.activity.dateText.setText(owner.activity.yearValue + "\u5E74" + String.valueOf(owner.activity.monthValue) + "\u6708" + owner.activity.dayValue + "\u65E5");
	        else
	            owner.activity.dateText.setText("\u6BCF\u6708" + String.valueOf(owner.activity.selectedDay) + "\u65E5");
	    } else
	    if(owner.activity.styleCode == 0 || owner.activity.styleCode == 1)
	        owner.activity.dateText.setText("\u6BCF\u6708" + String.valueOf(owner.activity.selectedDay) + "\u65E5");
	    else
	        owner.activity.dateText.setText(owner.activity.yearValue + "\u5E74" + String.valueOf(owner.activity.monthValue) + "\u6708" + owner.activity.dayValue + "\u65E5");
	    owner.activity.busy = false;
	}

}
