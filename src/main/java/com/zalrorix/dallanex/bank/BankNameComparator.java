package com.zalrorix.dallanex.bank;

import java.text.Collator;
import java.util.Comparator;

import com.zalrorix.dallanex.bank.data.BankRecord;

import org.zalrorix.framework.util.StringUtil;

final class BankNameComparator implements Comparator {
	private final Collator collator;

	{
		// Collation follows the device's default locale.
		collator = Collator.getInstance();
	}

	/**
	 * Sorts by pinyin; banks without pinyin compare as smaller.
	 */
	public final int compare(Object arg0, Object arg1) {
		BankRecord g1 = (BankRecord) arg0;
		BankRecord g2 = (BankRecord) arg1;
		if (!StringUtil.isEmpty(g1.getPinyin())
				&& !StringUtil.isEmpty(g2.getPinyin())) {
			return collator.compare(g1.getPinyin(),
					g2.getPinyin());
		} else {
			return StringUtil.isEmpty(g1.getPinyin())
					? (StringUtil.isEmpty(g2.getPinyin()) ? 0 : -1) : 1;
		}
	}
}
