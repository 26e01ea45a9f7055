package com.zalrorix.dallanex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.setting.SmsRescanner;

public class ReScanSmsReceiver extends BroadcastReceiver {
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	LogWriter.printLog(Log.INFO, "ReScanSmsReceiver", "receive");
    	new SmsRescanner(context).startScan();
    }
}
