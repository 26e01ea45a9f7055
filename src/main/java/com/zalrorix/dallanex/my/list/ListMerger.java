/*
 * Turns PreferentialBase entries into String[9] rows appended to the given list, which is changed
 * in place and also returned. Clearing first is controlled by isInsert.
 */
package com.zalrorix.dallanex.my.list;

import com.zalrorix.dallanex.my.PreferentialBase;
import com.zalrorix.dallanex.my.PreferentialInfo;
import com.zalrorix.dallanex.my.PromoteItem;

import java.util.ArrayList;

public final class ListMerger {

	public static ArrayList<String[]> mergeList(ArrayList<String[]> oldList,
			ArrayList<PreferentialBase> items, boolean isInsert) {
		if (!isInsert) {
			if (oldList.size() > 0) {
				oldList.clear();
			}
		}
		// Walks from the last entry, so entries a, b, c are appended as c, b, a.
		for (int i = items.size() - 1; i >= 0; i--) {
			String[] row = new String[9];
			// State 0 entries must be PreferentialInfo and fill all nine fields; state 1 entries
			// must be PromoteItem and fill fields 0 to 5, leaving 6 to 8 null. Any other state
			// adds no row, and a type that does not match its state throws ClassCastException.
			if (items.get(i).getState() == 0) {
				PreferentialInfo entityDetail = (PreferentialInfo) items.get(i);
				row[0] = entityDetail.getCategoryId();
				row[1] = entityDetail.getImageLink();
				row[2] = entityDetail.getDetailLink();
				row[3] = entityDetail.getSummary();
				row[4] = String.valueOf(entityDetail.getState());
				row[5] = entityDetail.getHeadline();
				row[6] = entityDetail.getTitle();
				row[7] = entityDetail.getAddress();
				row[8] = entityDetail.getPhone();
				oldList.add(row);
			} else if (items.get(i).getState() == 1) {
				PromoteItem entityDetail = (PromoteItem) items.get(i);
				row[0] = "";
				row[1] = entityDetail.getImageLink();
				row[2] = entityDetail.getDetailLink();
				row[3] = entityDetail.getSummary();
				row[4] = String.valueOf(entityDetail.getState());
				row[5] = entityDetail.getHeadline();
				oldList.add(row);
			}
		}
		return oldList;
	}
}
