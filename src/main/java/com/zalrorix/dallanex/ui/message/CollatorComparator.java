package com.zalrorix.dallanex.ui.message;

import com.zalrorix.dallanex.card2.CardBean;

import java.text.Collator;
import java.util.Comparator;

/**
 * Sorts CardBean objects by createTime compared as collated strings, not numbers; e.g. "10" sorts
 * before "9". Any other type throws ClassCastException.
 */
final class CollatorComparator implements Comparator {
	private final Collator collator;
	
	CollatorComparator() {
		this.collator = Collator.getInstance();
	}

	@Override
	public final int compare(Object o1, Object o2) {
		CardBean c1 = (CardBean) o1;
		CardBean c2 = (CardBean) o2;
		return this.collator.compare(String.valueOf(c1.getCreateTime()), String.valueOf(c2.getCreateTime()));
	}
}
