/*
 * Static front over a single BankDataCache kernel. init stores the context in the inherited
 * appContext, then builds the kernel with a BankRepository as source and a BankCache on top.
 * Static methods pass saves, updates, lookups and deletions straight to the kernel, so init must
 * run first. Queries go through the instance from getInstance: queryBanks wraps a BankQuery in
 * BankMatchFilter, rebuilds a missing kernel from appContext and then sorts by the query's order,
 * while countBanks uses StrictBankMatchFilter. It also encodes and decodes feature sets as
 * comma-separated flags and parses region codes.
 */
package com.zalrorix.dallanex.bank.data;

import android.content.Context;
import android.util.Log;

import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;
import org.zalrorix.framework.util.StringUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

/**
 * 银行管理器类。
 */
public final class BankMgr extends ContextHolder {

	/**
	 * 唯一性保持。
	 */
	private static BankMgr instance = new BankMgr();

	/**
	 * 银行内核对象
	 */
	private static BankDataCache kernel = null;

	/**
	 * 名称升序比较器。
	 */
	private static final Comparator<BankRecord> spellAscComparator = new SpellAscComparator();

	/**
	 * 名称降序比较器。
	 */
	private static final Comparator<BankRecord> spellDescComparator = new SpellDescComparator();

	/**
	 * 优先级升序比较器。
	 */
	private static final Comparator<BankRecord> priorityComparator = new PriorityComparator();

	/********* static methods begin *********/

	/**
	 * 将功能属性集合编码为字符串。
	 * 
	 * @param aFeatures
	 *            功能属性集合。
	 * 
	 * @return 编码字符串。
	 */
	public static String encodeFeatures(EnumSet<BankFunction> aFeatures) {
		// Null features give an empty string, not a string of absent flags.
		String ret = "";
		if (aFeatures != null) {
			// One slot per feature in a fixed order that decodeFeatures reads back by index, so
			// both methods must change together.
			boolean[] arrayBool = new boolean[11];
			for (int i = 0; i < 11; i++) {
				arrayBool[i] = false;
			}
			if (aFeatures.contains(BankFunction.BANK_POI)) {
				arrayBool[0] = true;
			}
			if (aFeatures.contains(BankFunction.TEL_BANK)) {
				arrayBool[1] = true;
			}
			if (aFeatures.contains(BankFunction.SMS_BANK)) {
				arrayBool[2] = true;
			}
			if (aFeatures.contains(BankFunction.URL_BANK)) {
				arrayBool[3] = true;
			}
			if (aFeatures.contains(BankFunction.ALARM)) {
				arrayBool[4] = true;
			}
			if (aFeatures.contains(BankFunction.CARD_MGR)) {
				arrayBool[5] = true;
			}
			if (aFeatures.contains(BankFunction.PROMOTE)) {
				arrayBool[6] = true;
			}
			if (aFeatures.contains(BankFunction.CREDIT_CARD_APPLY)) {
				arrayBool[7] = true;
			}
			if (aFeatures.contains(BankFunction.CREDIT_CARD_QUERY)) {
				arrayBool[8] = true;
			}
			if (aFeatures.contains(BankFunction.CREDIT_CARD_ACTIVATE)) {
				arrayBool[9] = true;
			}
			if (aFeatures.contains(BankFunction.PERSION_LOAN)) {
				arrayBool[10] = true;
			}

			for (int i = 0; i < arrayBool.length; i++) {
				if (i != 0) {
					ret += ",";
				}
				if (arrayBool[i]) {
					// A present feature is written as "0" and an absent one as "1", e.g.
					// {BANK_POI, SMS_BANK} gives "0,1,0,1,1,1,1,1,1,1,1".
					ret += "0";
				} else {
					ret += "1";
				}
			}
		}
		return ret;
	}

	/**
	 * 解码功能属性集合。
	 * 
	 * @param aData
	 *            目标功能属性数组。
	 * 
	 * @return 功能属性集合。
	 */
	public static EnumSet<BankFunction> decodeFeatures(String aData) {
		EnumSet<BankFunction> eset = EnumSet.noneOf(BankFunction.class);
		// Null or empty input yields an empty set.
		if (!StringUtil.isNotEmpty(aData)) {
			return eset;
		}
		String[] pieces = aData.split(",");
		// The first seven fields are required, and a shorter string decodes to an empty set.
		// Fields eight to eleven are each read only if present, e.g. "0,1,1,1,1,1,1" gives just
		// BANK_POI.
		if ((pieces == null) || (pieces.length < 7)) {
			return eset;
		}
		// Only the exact text "0" marks a feature, so any other value, including one with spaces,
		// means absent.
		if (pieces[0].equals("0")) {
			eset.add(BankFunction.BANK_POI);
		}
		if (pieces[1].equals("0")) {
			eset.add(BankFunction.TEL_BANK);
		}
		if (pieces[2].equals("0")) {
			eset.add(BankFunction.SMS_BANK);
		}
		if (pieces[3].equals("0")) {
			eset.add(BankFunction.URL_BANK);
		}
		if (pieces[4].equals("0")) {
			eset.add(BankFunction.ALARM);
		}
		if (pieces[5].equals("0")) {
			eset.add(BankFunction.CARD_MGR);
		}
		if (pieces[6].equals("0")) {
			eset.add(BankFunction.PROMOTE);
		}
		if ((pieces.length >= 8) && pieces[7].equals("0")) {
			eset.add(BankFunction.CREDIT_CARD_APPLY);
		}
		if ((pieces.length >= 9) && pieces[8].equals("0")) {
			eset.add(BankFunction.CREDIT_CARD_QUERY);
		}
		if ((pieces.length >= 10) && pieces[9].equals("0")) {
			eset.add(BankFunction.CREDIT_CARD_ACTIVATE);
		}
		if ((pieces.length >= 11) && pieces[10].equals("0")) {
			eset.add(BankFunction.PERSION_LOAN);
		}
		return eset;
	}

	/**
	 * 解析区域属性值。
	 * 
	 * @param aData
	 *            目标编码，"1"表示本地，其它取值表示全国。
	 * 
	 * @return 区域属性值。
	 */
	public static BankScope parseRegion(String aData) {
		if (StringUtil.isNotEmpty(aData)) {
			// Only "1" maps to PAROCHIAL; null, empty and every other value give NATIONWIDE.
			if (aData.equals("1")) {
				return BankScope.PAROCHIAL;
			} else {
				return BankScope.NATIONWIDE;
			}
		} else {
			return BankScope.NATIONWIDE;
		}
	}

	/********* static methods end *********/

	/**
	 * 禁止外部构造。
	 */
	private BankMgr() {
	}

	/**
	 * @return 该类的唯一实例。
	 */
	public static BankMgr getInstance() {
		return instance;
	}

	/**
	 * 清除全部缓存。
	 */
	public static void clear() {
		// kernel starts null, so this needs init to have run.
		kernel.clearCache();
	}

	/**
	 * 初始化。
	 * 
	 * @param aContext
	 *            应用上下文。
	 */
	public final static void init(Context aContext) {
		appContext = aContext;
		kernel = new BankDataCache();
		// The static helper is initialised before the source and cache are attached.
		BankDataCache.init(appContext);// 开启数据引擎helper
		try {
			kernel.setSource(new BankRepository());// 数据源
			kernel.setCache(new BankCache());// 开启原始数据缓存
		} catch (Exception e) {// 捕获所有异常情况
			// A failure here is only logged, so kernel exists but may lack a source or cache.
			LogWriter.printLog(Log.ERROR,
					"YXBBankMgr init(Context aContext) ",
					StackTraces.stackTraceToString(e));
		}
	}

	/**
	 * 更新银行记录集合。
	 * 
	 * @param aData
	 *            待更新的银行记录集合。
	 * 
	 * @return 更新银行记录的操作结果。
	 */
	public final static long[] updateBanks(List<BankRecord> aData) {
		return kernel.updateBanks(aData);
	}

	/**
	 * 插入银行记录集合。
	 * 
	 * @param aData
	 *            待插入的银行记录集合。
	 * 
	 * @return 插入银行记录的操作结果。
	 */
	public final static long[] saveBanks(List<BankRecord> aData) {
		return kernel.insertBanks(aData);
	}

	/**
	 * 获取指定名称的银行记录。
	 * 
	 * @param aName
	 *            银行名称。
	 * 
	 * @return 该名称对应的银行记录。
	 */
	public final static BankRecord getBank(String aName) {
		return kernel.findBank(aName);
	}

	/**
	 * 按名称查找银行记录。
	 * 
	 * @param aName
	 *            目标银行名称。
	 * 
	 * @return 目标银行记录。
	 */
	public final static BankRecord lookupBank(String aName) {
		return kernel.findBankByName(aName);
	}

	/**
	 * 删除指定name的银行记录集合。
	 * 
	 * @param aName
	 *            指定name的银行记录集合。
	 * 
	 * @return 删除银行记录集合操作结果。
	 */
	public final static long[] removeBanks(List<String> aName) {
		return kernel.deleteBanks(aName);
	}

	/**
	 * 交由银行内核处理银行图标记录集合。
	 * 
	 * @param aData
	 *            待处理银行图标记录集合。
	 * 
	 * @return 操作结果。
	 */
	public final static long[] saveBankLogos(List<BankRecord> aData) {
		return kernel.removeBanks(aData);
	}

	/**
	 * 查询银行记录集合。
	 * 
	 * @param aQuery
	 *            查询语句。
	 * 
	 * @return 银行记录集合。
	 */
	public final List<BankRecord> getBanks(BankQuery aQuery) {
		return this.queryBanks(aQuery);
	}

	/**
	 * 查询银行记录集合。
	 * 
	 * @return 银行记录集合。
	 */
	public final List<BankRecord> listAllBanks() {
		return this.queryBanks(null);
	}

	/**
	 * 查询银行记录集合。
	 * 
	 * @param aQuery
	 *            查询语句。
	 * 
	 * @return 银行记录集合。
	 */
	public final List<BankRecord> queryBanks(BankQuery aQuery) {
		BankFilter filter1 = null;
		if (aQuery != null) {
			// Without a query the filter stays null and the kernel applies no condition.
			filter1 = new BankMatchFilter(this, aQuery);
		}
		List<BankRecord> ret = null;
		if (kernel != null) {
			// A null query counts as enabled; the flag goes to the kernel as the second argument.
			if ((aQuery == null) || aQuery.isEnabled()) {
				ret = kernel.queryBanks(filter1, true);
			} else {
				ret = kernel.queryBanks(filter1, false);
			}
		} else {
			// Locks on the singleton so concurrent callers that find kernel null do not all run
			// init; kernel is checked again inside the lock.
			synchronized (this) {
				// 一. 内核尚未初始化时重新初始化
				if ((appContext != null) && (kernel == null)) {
					init(appContext);
					if (kernel != null) {
						if ((aQuery == null) || aQuery.isEnabled()) {
							ret = kernel.queryBanks(filter1, true);
						} else {
							ret = kernel.queryBanks(filter1, false);
						}
					} else {
						LogWriter
								.log(Log.ERROR,
										"YXBBankMgr getBankDataList(long start, long size, final YXBBankMgrFilter aFilter) 000 ",
										"mKernal is not inited", true);
					}
				}
				// 二. 内核已初始化
				else if (kernel != null) {
					if ((aQuery == null) || aQuery.isEnabled()) {
						ret = kernel.queryBanks(filter1, true);
					} else {
						ret = kernel.queryBanks(filter1, false);
					}
				} else {
					// 三. 异常问题
					LogWriter
							.log(Log.ERROR,
									"YXBBankMgr getBankDataList(long start, long size, final YXBBankMgrFilter aFilter) 111 ",
									"mKernal is not inited", true);
				}
			}
		}
		// Sorting follows filtering and runs only on a non-empty result. BankQuery defaults to
		// PRIORITY, so results are sorted by priority unless NONE is set. Collections.sort
		// reorders the returned list in place.
		if ((aQuery != null) && (aQuery.getSortOrder() != BankSortOrder.NONE)&& (ret != null) && (ret.size() > 0)) {
			// 根据排序类型排序
			switch (aQuery.getSortOrder()) {
			case CHINESE_SPELL_ASC:// 升序
				Collections.sort(ret, spellAscComparator);
				break;
			case CHINESE_SPELL_DESC:// 降序
				Collections.sort(ret, spellDescComparator);
				break;
			
			case PRIORITY:// 优先级升序
				Collections.sort(ret, priorityComparator);
				break;
			}
		}
		return ret;
	}

	/**
	 * 计算所有银行记录的数目。
	 * 
	 * @return 所有银行记录的数目。
	 */
	public final long countAllBanks() {
		return this.countBanks(null);
	}

	/**
	 * 计算银行记录的数目。
	 * 
	 * @param aQuery
	 *            查询语句。
	 * 
	 * @return 银行记录数目。
	 */
	public final long countBanks(BankQuery aQuery) {
		BankFilter filter2 = null;
		if (aQuery != null) {
			// The strict filter matches names only against the icon path, so for a query whose
			// names hold bank names, this count can be lower than the size of queryBanks.
			filter2 = new StrictBankMatchFilter(this, aQuery);
		}
		// Unlike queryBanks this has no lazy rebuild, so kernel must already exist.
		return kernel.countMatches(filter2);
	}

	public final static void init2(Context aContext) {
		// Alias of init.
		init(aContext);
	}

	public final static BankRecord findBank(String aName) {
		// Alias of getBank.
		return getBank(aName);
	}
}
