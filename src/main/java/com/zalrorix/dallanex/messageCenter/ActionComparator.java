/*
 * Supplies the sort order for registered listener entries: a higher priority sorts earlier, and
 * equal priorities compare as equal.
 */
package com.zalrorix.dallanex.messageCenter;

import java.util.Comparator;

/**
 * 事件比较器
 */
final class ActionComparator implements Comparator {
	final MessageCenterManager manager;

	ActionComparator(MessageCenterManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final int compare(final Object object1, final Object object2) {
		int result = 0;
		final ActionEntry entry1 = (ActionEntry)object1;
		final ActionEntry entry2 = (ActionEntry)object2;
		// A null on either side returns 0, so such pairs keep their relative order.
		if(entry1 != null && entry2 != null) {
			// Example: priorities 1000 and 5 give -1, which places the 1000 entry first.
			if(entry1.priority > entry2.priority) {
				result = -1;
			} else if(entry1.priority < entry2.priority) {
				result = 1;
			}
		}
		return result;
	}
}
