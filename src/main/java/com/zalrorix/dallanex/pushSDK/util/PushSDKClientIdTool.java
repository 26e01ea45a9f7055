package com.zalrorix.dallanex.pushSDK.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PushSDKClientIdTool {
	public static void saveClientId(Context context,String clientid){
		SharedPreferences sharePreferences=context.getSharedPreferences(ConstantsTool.SHARED_PREFERENCE_APP, Context.MODE_PRIVATE);
		String storedId=sharePreferences.getString(ConstantsTool.CLIEND_ID, "");
		if(!storedId.equals("")){
			Log.i("hcl", "return");
			return;
		}
		Log.i("hcl", "save clientid");
		 SharedPreferences.Editor editor = sharePreferences.edit();
		 editor.putString(ConstantsTool.CLIEND_ID, clientid);
		 editor.commit();
	}
	
	public static boolean  haveClientId(Context context){
		SharedPreferences sharePreferences=context.getSharedPreferences(ConstantsTool.SHARED_PREFERENCE_APP, Context.MODE_PRIVATE);
		String storedId=sharePreferences.getString(ConstantsTool.CLIEND_ID, "");
		if(!storedId.equals("")){
			return true;
		}else{
			return false;
		}
	}
}
