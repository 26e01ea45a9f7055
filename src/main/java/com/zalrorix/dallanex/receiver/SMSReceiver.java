package com.zalrorix.dallanex.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;

import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.protocol.protocolActivity;

import org.zalrorix.framework.util.AndroidUtil;

public class SMSReceiver extends BroadcastReceiver {

    private String tag = "SMSReceiver";
    
    private Context context;
    protocolActivity protocolActivity = null;
    @Override
	public void onReceive(Context context, Intent intent) {
    	
        if(!DallanexReceiver.isDatabaseReady() || context == null) return;
        try{
        	this.context = context;
	        	
			String type = intent.getStringExtra("type");
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				if (type.equals("first")) {
					AndroidUtil.notifyCallback("che", true);
				}else {
					Intent i = new Intent("send");
					i.putExtra("cs", true);
					i.setPackage(context.getPackageName());
					context.sendBroadcast(i);
				}
				
				
				break;

			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				if (type.equals("first")) {
					AndroidUtil.notifyCallback("che", false);
				}else {
					Intent i = new Intent("send");
					i.putExtra("cs", false);
					i.setPackage(context.getPackageName());
					context.sendBroadcast(i);
				}
				break;
			case SmsManager.RESULT_ERROR_NULL_PDU:
				if (type.equals("first")) {
					AndroidUtil.notifyCallback("che", false);
				}else {
					Intent i = new Intent("send");
					i.putExtra("cs", false);
					i.setPackage(context.getPackageName());
					context.sendBroadcast(i);
				}
				break;
				
			case SmsManager.RESULT_ERROR_NO_SERVICE:
				if (type.equals("first")) {
					AndroidUtil.notifyCallback("che", false);
				}else {
					Intent i = new Intent("send");
					i.putExtra("cs", false);
					i.setPackage(context.getPackageName());
					context.sendBroadcast(i);
				}
				break;
			}
		
		} catch (Exception e) {
			LogWriter.printLog(Log.WARN, tag, e.toString());
			e.getStackTrace();
		}
    }
}
