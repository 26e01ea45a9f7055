package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class DateOkListener extends BaseDialogListener
{

    final AlarmSettingsClickListener owner;

    DateOkListener(AlarmSettingsClickListener alarmsettingsclicklistener)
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
	 * Writes the chosen date into dateText in one of two forms: a full date built from yearValue,
	 * monthValue and dayValue, or a monthly form built from selectedDay alone.
	 */
	public final void onDialogClicked(DialogInterface dialog, int whichButton)
	{
	    // For styleCode 2, isSmsChange takes priority. Otherwise tempDaysOfMonth "-1" picks the
	    // full date and any other value picks the monthly form.
	    if(owner.activity33.styleCode == 2)
	    {
	        if(owner.activity33.isSmsChange)
	            owner.activity33.dateText.setText(owner.activity33.yearValue + "\u5E74" + String.valueOf(owner.activity33.monthValue) + "\u6708" + owner.activity33.dayValue + "\u65E5");
	        else
	        if(owner.activity33.tempDaysOfMonth.equals("0"))
	            owner.activity33.dateText.setText("\u6BCF\u6708" + String.valueOf(owner.activity33.selectedDay) + "\u65E5");
	        else
	        if(owner.activity33.tempDaysOfMonth.equals("-1"))
	            owner.activity33.dateText.setText(owner.activity33.yearValue + "\u5E74" + String.valueOf(owner.activity33.monthValue) + "\u6708" + owner.activity33.dayValue + "\u65E5");
	        else
	            owner.activity33.dateText.setText("\u6BCF\u6708" + String.valueOf(owner.activity33.selectedDay) + "\u65E5");
	    } else
	    if(owner.activity33.styleCode == 0 || owner.activity33.styleCode == 1)
	        owner.activity33.dateText.setText("\u6BCF\u6708" + String.valueOf(owner.activity33.selectedDay) + "\u65E5");
	    else
	        owner.activity33.dateText.setText(owner.activity33.yearValue + "\u5E74" + String.valueOf(owner.activity33.monthValue) + "\u6708" + owner.activity33.dayValue + "\u65E5");
	    owner.activity33.busy = false;
	}

}
