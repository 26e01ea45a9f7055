/*
 * Keeps the chosen top background as an index into a fixed table of 15 drawables, stored in the
 * "top_bg" preferences file of the application context. With nothing saved, the index is 0, which
 * is the first drawable.
 */
package com.zalrorix.dallanex;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 顶部背景图偏好操作
 * 
 */
public final class TopBgPrefs {
	
	private static final String TOP_BG_PREFS = "top_bg";
	private static final String SP_KEY_TOP_BG_INDEX = "top_bg_index";
	
	/**
	 * Order matters: saved indexes point into this array, so reordering or inserting entries
	 * changes which background a saved index shows.
	 */
	private static final int[] topBgResIds = new int[]{
		R.drawable.top_bg_turquoise,
		R.drawable.top_bg_12,
		R.drawable.top_bg_11,
		R.drawable.top_bg_10,
		R.drawable.top_bg_9,
		R.drawable.top_bg_8,
		R.drawable.top_bg_7,
		R.drawable.top_bg_6,
		R.drawable.top_bg_5,
		R.drawable.top_bg_4,
		R.drawable.top_bg_3,
		R.drawable.top_bg_2_bottom,
		R.drawable.top_bg_2_middle,
		R.drawable.top_bg_2_top,
		R.drawable.top_bg_risk
	};
	
	public static int getTopBgIndex(){
		SharedPreferences preferences = DallaNexApplication.getAppContext().getSharedPreferences(TOP_BG_PREFS,
				Context.MODE_PRIVATE);
		return preferences.getInt(SP_KEY_TOP_BG_INDEX, 0);
	}
	
	public static void setTopBgIndex(int value){
		Editor editor = DallaNexApplication.getAppContext().getSharedPreferences(TOP_BG_PREFS,
				Context.MODE_PRIVATE).edit();
        editor.putInt(SP_KEY_TOP_BG_INDEX, value);
        editor.commit();
	}
	
	public static int getTopBgResId(){
		SharedPreferences preferences = DallaNexApplication.getAppContext().getSharedPreferences(TOP_BG_PREFS,
				Context.MODE_PRIVATE);
		// The saved index is used without wrapping, so it must lie between 0 and 14.
		return topBgResIds[preferences.getInt(SP_KEY_TOP_BG_INDEX, 0)];
	}
	
	public static int getTopBgResIdByIndex(int index){
		// Wraps the index by the table length: for example, 17 % 15 = 2 gives top_bg_11. A
		// negative index stays negative after %.
		return topBgResIds[index % topBgResIds.length];
	}

}
