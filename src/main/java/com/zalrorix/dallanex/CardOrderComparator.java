package com.zalrorix.dallanex;

import com.zalrorix.dallanex.cardManager.model.CardInfo;

import java.util.Comparator;

/** Orders cards most recently updated first. */
final class CardOrderComparator implements Comparator<Object> {
	public final int compare(Object a, Object b) {
		return Long.compare(((CardInfo) b).getUpdateTime(), ((CardInfo) a).getUpdateTime());
	}
}
