/*
 * Reads and writes string and boolean settings in the private shared-preferences file
 * "DallanexSDKConfig". Each call opens the file by name. Each write uses commit, so the value is
 * stored when the method returns.
 */
package com.dallanex.creditpayment;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的配置存储器
 *
 */
public class ConfigStore {

	private Context context;
	
	public ConfigStore(Context context) {
		this.context = context;
	}
	
	public String getConfigString(String key) {
		SharedPreferences preferences = context.getSharedPreferences("DallanexSDKConfig", Context.MODE_PRIVATE);
		// A missing key gives ""; a key stored as a non-string makes getString throw
		// ClassCastException.
		if(preferences.contains(key)){
			return preferences.getString(key, "");
		}else{
			return "";
		}
	}
	
	/**
	 * Removes every key in "DallanexSDKConfig", not only the ones written here.
	 */
	public void clearConfig(){
		SharedPreferences preferences = context.getSharedPreferences("DallanexSDKConfig", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
	}
	
	public void putConfigString(String key, String value){
		SharedPreferences preferences = context.getSharedPreferences("DallanexSDKConfig", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public void putConfigBoolean(String key, boolean value){
		SharedPreferences preferences = context.getSharedPreferences("DallanexSDKConfig", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public boolean getConfigBoolean(String key){
		SharedPreferences preferences =  context.getSharedPreferences("DallanexSDKConfig", Context.MODE_PRIVATE);
		// A missing key reads as false.
		return preferences.getBoolean(key, false);
	}
	
}
