/*
 * Orders CardBeans with more free-duty days first; on equal days, last-modified times are compared
 * as decimal strings, second against first, for a descending order.
 */
package com.zalrorix.dallanex.card;

import com.zalrorix.dallanex.card2.CardBean;

import java.util.Comparator;

/**
 * <p>Description: 按免息天数倒序，相同时按修改时间倒序</p>
 */
public final class ByDateComparator implements Comparator{
	final CardDBManager cardDBManager;

	public ByDateComparator(CardDBManager manager) {
		cardDBManager = manager;
	}
	@Override
	public int compare(Object first, Object second) {
		int i;
		// Example: first has 50 days and second has 45, giving 45 - 50 = -5, so first sorts ahead.
		if ((i = ((CardBean) second).getFreeDutyDays()
				- ((CardBean) first).getFreeDutyDays()) == 0)
			i = String.valueOf(((CardBean) second).getLastModityTime())
					.compareTo(
							String.valueOf(((CardBean) first)
									.getLastModityTime()));
		return i;// 倒序
	}
	
}
