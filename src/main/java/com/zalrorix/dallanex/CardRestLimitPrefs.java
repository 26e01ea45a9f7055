/*
 * Stores one long limit per bank id in a private preferences file named "card_rest_limit", with
 * the bank id as the key; a read returns 0 when no value was saved.
 */
package com.zalrorix.dallanex;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 卡余额限额偏好操作
 * 
 */
public final class CardRestLimitPrefs {
	
	private static final String CARD_REST_LIMIT_PREFS = "card_rest_limit";
	
	public static long getCardRestLimit(Context context, String bankId){
		SharedPreferences preferences = context.getSharedPreferences(CARD_REST_LIMIT_PREFS,
				Context.MODE_PRIVATE);
		return preferences.getLong(bankId, 0);
	}
	
	public static void setCardRestLimit(Context context, String bankId, long value){
		Editor editor = context.getSharedPreferences(CARD_REST_LIMIT_PREFS,
				Context.MODE_PRIVATE).edit();
		editor.putLong(bankId, value);
        // commit writes synchronously, so a read that follows sees the new value.
        editor.commit();
	}
	
	public static void copyCardRestLimit(Context context, String fromKey, String toKey){
		SharedPreferences preferences = context.getSharedPreferences(CARD_REST_LIMIT_PREFS,
				Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// An absent fromKey copies 0, which overwrites any value already stored under toKey.
		editor.putLong(toKey, preferences.getLong(fromKey, 0));
        editor.commit();
	}
	
}
