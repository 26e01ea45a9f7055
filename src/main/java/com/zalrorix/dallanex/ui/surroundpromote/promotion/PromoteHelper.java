/*
 * Converts data for the promotion screens. One method copies an activity's intent extras into a
 * ShareInfo, and the other flattens PreferentialEntity records into string rows.
 */
package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import android.app.Activity;

import com.zalrorix.dallanex.entity.PreferentialEntity;
import com.zalrorix.dallanex.ui.surroundpromote.b.ShareInfo;

import java.util.ArrayList;

/**
 * 属性转换
 */
public final class PromoteHelper {

	public static ShareInfo buildCollectInfo(Activity activity, String bank_id){
		
		ShareInfo info = new ShareInfo();

		// getExtras() returns null when the intent carries no extras, so the activity must be
		// started with extras or this line throws NullPointerException.
		info.setItemId(activity.getIntent().getExtras().getString("item_id"));//活动ID
		info.setBankId(activity.getIntent().getExtras().getString("bankid"));//银行ID
		info.setAlert(activity.getIntent().getExtras().getString("alert"));//是否提醒
		info.setHour(activity.getIntent().getExtras().getInt("dbhour"));
		info.setMinute(activity.getIntent().getExtras().getInt("dbmin"));
		info.setTitle(activity.getIntent().getExtras().getString("title"));
		info.setNote(activity.getIntent().getExtras().getString("note"));
		info.setBankName(activity.getIntent().getExtras().getString("bankname"));
		info.setDate(activity.getIntent().getExtras().getInt("date"));
		info.setSelectedBankId(bank_id);
		
		return info;
	}
	
	public static void appendRows(ArrayList<String[]> recordsList, ArrayList<PreferentialEntity> entries, boolean reset) {
		
		// Existing rows are cleared when reset is false; when reset is true they are kept and new
		// rows are appended.
		if (!reset && recordsList.size() > 0) {
			recordsList.clear();
 		}

		for (int i = 0; i < entries.size(); i++) {
			// Nine columns in fixed order. The long cast drops any fraction of the rate, so 2.75
			// gives "2", and the seventh column is always "0".
			String[] sub = {entries.get(i).getStartDate(), entries.get(i).getEndDate(), entries.get(i).getScope(),
					entries.get(i).getCode(), String.valueOf((long) entries.get(i).getRate()),
					String.valueOf(entries.get(i).getSettleType()), "0", entries.get(i).getName(),
					entries.get(i).getDesc()};
			// Stops at the first entity whose start date is null or empty; no later entity is
			// added, even a valid one.
			if (sub[0] == null || sub[0].equals("")) {
 				break;
			}
			recordsList.add(sub);
		}
	}    
}
