/*
 * Orders BankRecord objects by pinyin using the default-locale Collator. BankListUtils uses one
 * shared instance for its sorts.
 */
package com.zalrorix.dallanex.bank;

import java.text.Collator;
import java.util.Comparator;

import com.zalrorix.dallanex.bank.data.BankRecord;

import org.zalrorix.framework.util.StringUtil;

final class BankNameComparator implements Comparator {
	private final Collator collator;

	{
		collator = Collator.getInstance();
	}

	/**
	 * Sorts by pinyin; banks without pinyin compare as smaller.
	 */
	public final int compare(Object first, Object second) {
		BankRecord firstBank = (BankRecord) first;
		BankRecord secondBank = (BankRecord) second;
		if (!StringUtil.isEmpty(firstBank.getPinyin())
				&& !StringUtil.isEmpty(secondBank.getPinyin())) {
			return collator.compare(firstBank.getPinyin(),
					secondBank.getPinyin());
		} else {
			// When either pinyin is empty: both empty gives 0, only the first empty gives -1, and
			// only the second empty gives 1. Banks without pinyin therefore sort ahead of all
			// others.
			return StringUtil.isEmpty(firstBank.getPinyin())
					? (StringUtil.isEmpty(secondBank.getPinyin()) ? 0 : -1) : 1;
		}
	}
}
