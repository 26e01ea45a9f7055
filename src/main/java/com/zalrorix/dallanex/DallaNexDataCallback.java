package com.zalrorix.dallanex;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalrorix.dallanex.bank2.DeviceInfo;
import com.zalrorix.dallanex.sms.SmsDatabaseHelper;
import com.zalrorix.dallanex.entity.AccountList;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.receiver.DallanexReceiver;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.ArrayList;
import java.util.Collections;

import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.StringUtil;

final class DallaNexDataCallback implements ResultCallback {
	final DallaNexActivity activity;
	
	DallaNexDataCallback(DallaNexActivity activity) {
		super();
		this.activity = activity;
	}

	/** 
	 * @see org.zalrorix.framework.net.ResultCallback#onResult(org.zalrorix.framework.result.ResultBase)
	 */
	@SuppressWarnings({ "unchecked" })
	@Override
	public void onResult(ResultBase resultBase) {
		// Results of any other type, and null, are ignored.
		if (resultBase != null && resultBase instanceof AccountList) {
        	final AccountList result = (AccountList) resultBase;
            if (result != null) {
            	LogWriter.printLog(Log.INFO, "hcl", "app get restore");
        		@SuppressWarnings("rawtypes")
				final ArrayList inputs = result.getItems();
             	if (inputs != null) {
             		Collections.sort(inputs, new NumericStringComparator(activity, (byte) 0));
             		LogWriter.printLog(Log.INFO, "hcl", "app get list");
                    final ArrayList<DeviceInfo> infos = new ArrayList<DeviceInfo>();
    	        	final SharedPreferences prefs = activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
            		boolean flag = false;
            		try {
                		// The first-start preference defaults to true when unset.
                		boolean firstStart = PreferencesManager.getBoolean("frist_start_app", true);
                		new DallanexReceiver();
            			for (int i =0;i<inputs.size();i++){
            				DeviceInfo info = (DeviceInfo) inputs.get(i);
            				// Items with time zone "2" are never saved; they raise a notification
            				// only when help is not on start and this is not a first start.
            				if (info.getTimeZone().equals("2")) {
                				if (!DallaNexActivity.sHelpOnStart && !firstStart) {
                					// parseInt throws on a non-numeric device id; the catch below
                					// logs it and skips the remaining steps.
                					DallanexReceiver.showPsmsNotification(activity,info.getOsVersion(), info.getAppVersion(), info.getIpAddress(), 1, Integer.parseInt(info.getDeviceId()));
                					flag = true;
                				}
            				} else {
            					infos.add(info);
            				}
            			}
            			// The last item's id is stored after sorting, so it is the highest under
            			// the comparator's order.
            			if (flag && inputs.size() > 0) {
            				if(StringUtil.isNotEmpty(((DeviceInfo) inputs.get(inputs.size()-1)).getDeviceId())){
	   		        			SharedPreferences.Editor editor = prefs.edit();
			        			editor.putInt("key_last_psmsid", Integer.parseInt(((DeviceInfo) inputs.get(inputs.size()-1)).getDeviceId()));
			        			editor.commit();
            				}
            			}
            			
           				// Only items not marked "2" are saved, even when the list is empty.
           				SmsDatabaseHelper smsDatabase = new SmsDatabaseHelper(activity);
	         			smsDatabase.saveMessages(infos,"");   
	         			
	         			// The new-content flags are set only if at least one notification was
	         			// shown.
	         			if(flag){
	         				SharedPreferences.Editor editor = prefs.edit();
	    					editor.putBoolean("show_bbs_new", true);
	    					editor.putBoolean("show_more_new", true);
	    					editor.commit();
	         			}
            		} catch (Exception e) {
            			LogWriter.logWithReport(activity, Log.ERROR, "DallaNexActivity", StackTraces.stackTraceToString(e), false);
            			e.printStackTrace();
            		}
            	}
             }
        }
	}
}
