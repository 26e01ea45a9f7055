/*
 * Orders CardBeans with later last-modified times first, and falls back to creation time when
 * those are equal; both are compared as decimal strings, second against first, so the order runs
 * descending.
 */
package com.zalrorix.dallanex.card;

import com.zalrorix.dallanex.card2.CardBean;

import java.util.Comparator;

/**
 * <p>Description: 按修改时间倒序，相同时按创建时间倒序</p>
 */
public final class ByNameComparator implements Comparator{
	final CardDBManager cardDBManager;

	public ByNameComparator(CardDBManager manager) {
		cardDBManager = manager;
	}
	@Override
	public int compare(Object first, Object second) {
		int i;
		// Only an exact difference of 0L lets the creation time decide; any other difference is
		// settled by last-modified time.
		if (((CardBean) second).getLastModityTime() - ((CardBean) first)
				.getLastModityTime() == 0L)
			i = String.valueOf(((CardBean) second).getCreateTime())
					.compareTo(
							String.valueOf(((CardBean) first)
									.getCreateTime()));
		else
			i = String.valueOf(((CardBean) second).getLastModityTime())
					.compareTo(
							String.valueOf(((CardBean) first)
									.getLastModityTime()));
		return i;
	}
	
}
