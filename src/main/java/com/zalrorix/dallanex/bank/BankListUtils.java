/*
 * Sorting and filtering helpers for bank lists. BankRecord lists are sorted by pinyin with one
 * shared BankNameComparator, and BankItem rows are filtered for the search box. The methods are
 * static; getInstance only returns an instance that callers may call them through.
 */
package com.zalrorix.dallanex.bank;

import com.zalrorix.dallanex.bank.data.BankRecord;
import com.zalrorix.dallanex.bank.data.BankScope;

import org.zalrorix.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 银行列表相关工具方法
 */
public final class BankListUtils {
	/** 按拼音排序 */
	private final static Comparator<BankRecord> comparator = new BankNameComparator();

	/**
	 * Created once, when the class loads.
	 */
	private static BankListUtils INSTANCE = new BankListUtils();

	private BankListUtils() {
	}

	public static BankListUtils getInstance() {
		return INSTANCE;
	}

	/**
	 * sort the banks by pinyin
	 */
	public static void sortBanks(List<BankRecord> bankList) {
		if (bankList != null && bankList.size() > 0) {
			Collections.sort(bankList, comparator);
		}
	}

	/**
	 * sort the banks according to the pinyin, unless the first bank is a
	 * nationwide one
	 */
	public static void sortBanksKeepNationwide(List<BankRecord> bankList) {
		// Only the first record is checked. If it is nationwide, the whole list keeps the order it
		// was given; otherwise the whole list is sorted by pinyin.
		if (bankList != null && bankList.size() > 0
				&& bankList.get(0).getScope()
				!= BankScope.NATIONWIDE) {
			Collections.sort(bankList, comparator);
		}
	}


	/**
	 * filter the banks whose pinyin starts with filterStr
	 */
	public static ArrayList<BankItem> filterByPinyinPrefix(
			ArrayList<BankItem> allBanks, String filterStr) {
		// Case-insensitive prefix match on pinyin that skips header rows and rows with empty
		// pinyin. For example, "AB" matches pinyin "abc" but not "cab". A null input list gives an
		// empty result, and matches keep their input order.
		ArrayList<BankItem> results = new ArrayList<BankItem>();
		if (allBanks != null) {
			for (int i = 0; i < allBanks.size(); i++) {
				if (!StringUtil.isEmpty(allBanks.get(i).getPinyin())
						&& !allBanks.get(i).isHeader()
						&& allBanks.get(i).getPinyin().toLowerCase().startsWith(filterStr.toLowerCase())) {
					results.add(allBanks.get(i));
				}
			}
		}
		return results;
	}

	/**
	 * filter the banks whose name contains filterStr
	 */
	public static ArrayList<BankItem> filterByNameContains(
			ArrayList<BankItem> allBanks, String filterStr) {
		// Case-sensitive substring match on the name that skips header rows and empty names. A
		// null input list gives an empty result.
		ArrayList<BankItem> results = new ArrayList<BankItem>();
		if (allBanks != null) {
			for (int i = 0; i < allBanks.size(); i++) {
				if (!StringUtil.isEmpty(allBanks.get(i).getName())
						&& !allBanks.get(i).isHeader()
						&& allBanks.get(i).getName().contains(filterStr)) {
					results.add(allBanks.get(i));
				}
			}
		}
		return results;
	}
}
