/*
 * Builds the search-history menu from "text,number" entries in key_1 to key_N, ending with a
 * clear-history item. The result is empty when calculate_count is 0 or less.
 */
package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import android.content.SharedPreferences;

/**
 * 查询关键字
 */
public final class SearchHistory {

	public static String[] loadSearchHistory(SharedPreferences sp){
		int count = sp.getInt("calculate_count", 0);
		String[] historys = null;
		if(count > 0){
			// Only key_1 to key_5 are read, then sorted by the number after the comma, largest
			// first: 30, 10, 50 become 50, 30, 10.
			if(count > 5){//数量大于5个时只取5个，按时间倒序排列
				String[] arrHis = new String[5];
				for(int i = 0; i < 5; i++){
					arrHis[i] = sp.getString("key_" + (5 - i), "");
				}
				
				for (int i = 0; i < arrHis.length - 1; i++) {
					int index = i;
					for (int j = i + 1; j < arrHis.length; j++) {
						// Every entry needs a comma and a numeric part, or split or parseLong
						// throws.
						if (Long.parseLong(arrHis[j].split(",")[1]) > Long.parseLong(arrHis[index].split(",")[1])) {
							index = j;
						}
					}

					String temp = arrHis[i];
					arrHis[i] = arrHis[index];
					arrHis[index] = temp;
				}
				
				historys = new String[arrHis.length + 1];
				for(int i = 0; i < arrHis.length; i++){
					historys[i] = arrHis[i].split(",")[0];
				}
				historys[arrHis.length] = "清空搜索记录";
			} else {
				// With five or fewer entries, keys are listed from key_count down to key_1 without
				// sorting.
				historys = new String[count + 1];
				for(int i = 0; i < count; i++){
					historys[i] = sp.getString("key_" + (count - i), "").split(",")[0];
				}
				historys[count] = "清空搜索记录";
			}
		} else {
			historys = new String[0];
		}
		return historys;
	}
}
