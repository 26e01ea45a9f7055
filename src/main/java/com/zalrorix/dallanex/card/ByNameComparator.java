package com.zalrorix.dallanex.card;

import com.zalrorix.dallanex.card2.CardBean;

import java.util.Comparator;

/**
 * <p>Description: 按修改时间倒序，相同时按创建时间倒序</p>
 */
public final class ByNameComparator implements Comparator{
	final CardDBManager cardDBManager;

	public ByNameComparator(CardDBManager paramCardDBManager) {
		cardDBManager = paramCardDBManager;
	}
	@Override
	public int compare(Object paramObject1, Object paramObject2) {
		int i;
		// Sorts by last-modified time, newest first; on a tie, by create time descending. Both are
		// compared as their string forms.
		if (((CardBean) paramObject2).getLastModityTime() - ((CardBean) paramObject1)
				.getLastModityTime() == 0L)
			i = String.valueOf(((CardBean) paramObject2).getCreateTime())
					.compareTo(
							String.valueOf(((CardBean) paramObject1)
									.getCreateTime()));
		else
			i = String.valueOf(((CardBean) paramObject2).getLastModityTime())
					.compareTo(
							String.valueOf(((CardBean) paramObject1)
									.getLastModityTime()));
		return i;
	}
	
}
