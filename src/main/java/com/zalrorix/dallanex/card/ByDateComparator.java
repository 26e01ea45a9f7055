package com.zalrorix.dallanex.card;

import com.zalrorix.dallanex.card2.CardBean;

import java.util.Comparator;

/**
 * <p>Description: 按免息天数倒序，相同时按修改时间倒序</p>
 */
public final class ByDateComparator implements Comparator{
	final CardDBManager cardDBManager;

	public ByDateComparator(CardDBManager paramCardDBManager) {
		cardDBManager = paramCardDBManager;
	}
	@Override
	public int compare(Object paramObject1, Object paramObject2) {
		int i;
		// Sorts by free-duty days, most first; ties fall back to the string form of last-modified
		// time, descending.
		if ((i = ((CardBean) paramObject2).getFreeDutyDays()
				- ((CardBean) paramObject1).getFreeDutyDays()) == 0)
			i = String.valueOf(((CardBean) paramObject2).getLastModityTime())
					.compareTo(
							String.valueOf(((CardBean) paramObject1)
									.getLastModityTime()));
		return i;// 倒序
	}
	
}
