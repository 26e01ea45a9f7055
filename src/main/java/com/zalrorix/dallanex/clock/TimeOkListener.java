package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;

import com.zalrorix.dallanex.clockwidget.WheelView;
import com.zalrorix.dallanex.dataCollect.DataCollectActionData;

final class TimeOkListener extends BaseDialogListener
{

    final WheelView hourWheel;
    final WheelView minuteWheel;

    TimeOkListener(AlarmSettingsClickListener owner, WheelView hourWheel, WheelView minuteWheel)
    {
        super(owner.activity);
        this.hourWheel = hourWheel;
        this.minuteWheel = minuteWheel;
    }

	@Override
	public final String getElementName() {
		
		return DataCollectActionData.NAME_OK;
	}

/**
 * The hourWheel item is zero-padded after the colon: minuteWheel 8 and hourWheel 5 show "8:05".
 * hourValue takes minuteWheel's item and minuteValue takes hourWheel's item.
 */
@Override
public void onDialogClicked(DialogInterface dialog, int which) {
	if(hourWheel.getCurrentItem() < 10)
	    activity.timeText.setText((new StringBuilder()).append(minuteWheel.getCurrentItem()).append(":0").append(hourWheel.getCurrentItem()).toString());
	else
	    activity.timeText.setText((new StringBuilder()).append(minuteWheel.getCurrentItem()).append(":").append(hourWheel.getCurrentItem()).toString());
	activity.hourValue = minuteWheel.getCurrentItem();
    activity.minuteValue = hourWheel.getCurrentItem();
    activity.busy = false;
	
}

}
