package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class DateOkListener extends BaseDialogListener
{

    DateOkListener(AlarmSettingsClickListener owner)
    {
        super(owner.activity);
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
	    if(activity.styleCode == 2)
	    {
	        if(activity.isSmsChange)
	            activity.dateText.setText(activity.yearValue + "\u5E74" + String.valueOf(activity.monthValue) + "\u6708" + activity.dayValue + "\u65E5");
	        else
	        if(activity.tempDaysOfMonth.equals("0"))
	            activity.dateText.setText("\u6BCF\u6708" + String.valueOf(activity.selectedDay) + "\u65E5");
	        else
	        if(activity.tempDaysOfMonth.equals("-1"))
	            activity.dateText.setText(activity.yearValue + "\u5E74" + String.valueOf(activity.monthValue) + "\u6708" + activity.dayValue + "\u65E5");
	        else
	            activity.dateText.setText("\u6BCF\u6708" + String.valueOf(activity.selectedDay) + "\u65E5");
	    } else
	    if(activity.styleCode == 0 || activity.styleCode == 1)
	        activity.dateText.setText("\u6BCF\u6708" + String.valueOf(activity.selectedDay) + "\u65E5");
	    else
	        activity.dateText.setText(activity.yearValue + "\u5E74" + String.valueOf(activity.monthValue) + "\u6708" + activity.dayValue + "\u65E5");
	    activity.busy = false;
	}

}
