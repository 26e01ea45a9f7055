package com.zalrorix.dallanex.clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.zalrorix.dallanex.dataCollect.DataCollectActionData;
import com.zalrorix.dallanex.log.LogWriter;

final class ConfirmDeleteListener extends BaseDialogListener {

    ConfirmDeleteListener(DeleteAlarmListener daml) {
    	super(daml.activity);
    }

    @Override
    public final String getElementName() {
            return DataCollectActionData.NAME_OK;
    }
    
    @Override
    public final void onDialogClicked(DialogInterface dialog, int id) {
    	// alarmType 0 cancels the alarm as "repeat"; any other value cancels it as "simple".
    	String num_of_day;
        if (this.activity.alarmType == 0){
        	 LogWriter.printLog(Log.INFO, loadsetActivity.TAG, "Repeat");
        	 num_of_day = "repeat";
             this.activity.cancelAlarm(num_of_day);
        } else {
        	 LogWriter.printLog(Log.INFO, loadsetActivity.TAG, "simple");
        	 num_of_day = "simple";
             this.activity.cancelAlarm(num_of_day);
        }
        
        // Sent after the cancel, so receivers registered for the "clock action" action run once
        // the alarm is already gone.
        Intent ia = new Intent("clock action");
        this.activity.sendBroadcast(ia);
        
        //删除闹钟提示
        Toast.makeText(this.activity, "闹钟删除成功!", Toast.LENGTH_SHORT).show();

        // The settings screen closes after every confirmed delete, whichever alarm type it was.
        this.activity.finish();
    }
}
