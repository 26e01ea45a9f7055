package com.zalrorix.dallanex.bank.data;

import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.card2.Record;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 银行信息缓冲。
 */
final class BankCache extends ContextHolder {

	/**
	 * 银行信息映射集合。
	 */
	private ConcurrentHashMap<String, Record> banks = null;

	/**
	 * 缺省构造函数。
	 */
	BankCache() {
		super();
		// ConcurrentHashMap rejects null keys and values, so a null name or record throws here.
		this.banks = new ConcurrentHashMap<String, Record>();
	}

	/**
	 * 添加指定银行名称的银行记录。
	 * 
	 * @param aId
	 *            目标银行名称。
	 * @param aValue
	 *            待添加的银行信息记录。
	 * 
	 * @return -1表示该银行名称的银行记录已经存在（无法添加）；0表示成功添加该银行记录。
	 */
	public final long addIfAbsent(String aId, Record aValue) {
		// An existing entry is never overwritten; the return value tells which case occurred.
		if (!this.banks.containsKey(aId)) {
			this.banks.put(aId, aValue);
			return 0L;
		} else {
			return -1L;
		}
	}

	/**
	 * 设置银行信息映射集合。
	 * 
	 * @param aData
	 *            待设置的银行信息映射集合。
	 * 
	 * @return 总是返回0。
	 */
	public final long replaceAll(Map<String, Record> aData) {
		// Old entries are dropped even when aData is empty.
		this.banks.clear();
		for (String iter : aData.keySet()) {
			this.banks.put(iter, aData.get(iter));
		}
		return 0L;
	}

	/**
	 * 获取指定银行名称的银行信息。
	 * 
	 * @param aId
	 *            目标银行名称。
	 * 
	 * @return 目标银行的银行信息。
	 */
	public final Record getBank(String aId) {
		return this.banks.get(aId);
	}

	/**
	 * 过滤银行记录集合。
	 * 
	 * @param aFilter
	 *            过滤器。
	 * 
	 * @return 银行记录集合。
	 */
	public final Map<String, Record> filter(BankFilter aFilter) {
		// Builds a new map, so removing from the result leaves the cache untouched.
		Map<String, Record> ret = new ConcurrentHashMap<String, Record>();
		for (String iter : this.banks.keySet()) {
			// A null filter copies every entry.
			if (aFilter == null) {
				ret.put(iter, this.banks.get(iter));
			} else {
				if (aFilter.matches(this.banks.get(iter))) {
					ret.put(iter, this.banks.get(iter));
				}
			}
		}
		return ret;
	}

	/**
	 * 清除全部缓存。
	 */
	public final void clear() {
		this.banks.clear();
	}

	/**
	 * 计算符合过滤条件的银行记录数。
	 * 
	 * @param aFilter
	 *            过滤条件。为null时返回全部记录数。
	 * 
	 * @return 银行记录数。
	 */
	public final long count(BankFilter aFilter) {
		if (aFilter == null)
			return this.banks.size();
		long ncount = 0;
		for (String iter : this.banks.keySet()) {
			if (aFilter.matches(this.banks.get(iter))) {
				ncount++;
			}
		}
		return ncount;
	}

	/**
	 * 删除指定银行名称的银行记录。
	 * 
	 * @param aId
	 *            目标银行名称。
	 * 
	 * @return 总是返回0。
	 */
	public final long remove(String aId) {
		this.banks.remove(aId);
		return 0L;
	}

}
