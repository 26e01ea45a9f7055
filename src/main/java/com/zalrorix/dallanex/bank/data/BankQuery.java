/*
 * Holds the filter conditions and sort order that BankMgr turns into a BankMatchFilter or
 * StrictBankMatchFilter. Each default means no condition: ALL region, ALL ownership, the full
 * feature set and null names. The sort order defaults to PRIORITY and the query starts enabled.
 */
package com.zalrorix.dallanex.bank.data;

import java.util.EnumSet;
import java.util.List;

/**
 * 银行信息查询对象类。查询语句会在银行管理器中用于过滤银行记录集合，以便确定满足过滤条件的记录集。
 */
public final class BankQuery {
	/**
	 * 区域属性。 BankScope.NATIONWIDE 表示全国有效，BankScope.PAROCHIAL表示本地有效。所有的银行都具有区域属性，
	 * 如果不考虑该过滤条件，将该选项的取值设定为BankScope.ALL。
	 */
	private BankScope region = BankScope.ALL;

	/**
	 * 归属。 BankAccessLevel.OWNER表示自有卡，BankAccessLevel.NONE表示非自有卡。所有的银行都具有归属属性，
	 * 如果不考虑该过滤条件，将该选项的取值设定为BankAccessLevel.ALL。
	 */
	private BankAccessLevel ownership = BankAccessLevel.ALL;

	/**
	 * 获取指定的功能属性。由于一个银行可以具有多个功能属性，因此只有当指定了所有的功能属性时才认为满足该过滤条件。
	 * 如果不考虑功能属性的查询条件，应将该值设定为全部功能属性。
	 */
	private EnumSet<BankFunction> features = EnumSet.allOf(BankFunction.class);

	private String keyword = "";
	/**
	 * 排序属性，即根据何种属性对查询结果进行排列。
	 */
	private BankSortOrder sortOrder = BankSortOrder.PRIORITY;

	private String tag = "";

	/**
	 * 银行名称，使用中要时刻注意names是否为空。
	 */
	private List<String> names = null;
	/**
	 * 该查询是否有效。
	 */
	private boolean enabled = true;

	/**
	 * 默认构造函数。
	 */
	public BankQuery() {
	}

	/**
	 * 获取区域属性。
	 * 
	 * @return 区域属性。BankScope.NATIONWIDE 表示全国有效，BankScope.PAROCHIAL表示本地有效。所有的银行都具有区域属性，
	 *         如果不考虑该过滤条件，应将该选项的取值设定为BankScope.ALL。
	 */
	public final BankScope getRegion() {
		return this.region;
	}

	/**
	 * 设置区域属性。
	 * 
	 * @param aRegion
	 *            目标区域属性。BankScope.NATIONWIDE
	 *            表示全国有效，BankScope.PAROCHIAL表示本地有效。所有的银行都具有区域属性， 如果不考虑该过滤条件，应将该选项的取值设定为BankScope.ALL。
	 */
	public final void setRegion(BankScope aRegion) {
		this.region = aRegion;
	}

	/**
	 * 
	 * 设置归属。
	 * 
	 * @param aOwnership
	 *            目标归属。BankAccessLevel.OWNER表示自有卡，BankAccessLevel.NONE表示非自有卡。
	 *            所有的银行都具有归属属性， 如果不考虑该过滤条件，应将该选项的取值设定为BankAccessLevel.ALL。
	 */
	public final void setOwnership(BankAccessLevel aOwnership) {
		this.ownership = aOwnership;
	}

	/**
	 * 设置排序属性。
	 * 
	 * @param aSortOrder
	 *            目标排序属性。
	 */
	public final void setSortOrder(BankSortOrder aSortOrder) {
		this.sortOrder = aSortOrder;
	}

	/**
	 * 设置功能属性。
	 * 
	 * @param aFeatures
	 *            目标功能属性。由于一个银行可以具有多个功能属性，因此只有当指定了所有的功能属性时才认为满足该过滤条件。
	 *            如果不考虑功能属性的查询条件，应将该值设定为全部功能属性。
	 */
	public final void setFeatures(EnumSet<BankFunction> aFeatures) {
		// Stores the caller's set itself, so later changes to that set change the query. The
		// filters treat only a set equal to every feature as no condition.
		this.features = aFeatures;
	}

	/**
	 * 设置银行名称。
	 * 
	 * @param aNames
	 *            待设置的银行名称。
	 */
	public final void setNames(List<String> aNames) {
		// null means no name condition, while an empty list makes every record fail both filters.
		this.names = aNames;
	}

	/**
	 * 获取归属（是否为自有卡）。
	 * 
	 * @return 归属。BankAccessLevel.OWNER表示自有卡，BankAccessLevel.NONE表示非自有卡。
	 */
	public final BankAccessLevel getOwnership() {
		return this.ownership;
	}

	/**
	 * 获取功能属性。
	 * 
	 * @return 功能属性。由于一个银行可以具有多个功能属性，因此只有当指定了所有的功能属性时才认为满足该过滤条件。
	 *         为全部功能属性时表示不考虑该查询条件。
	 */
	public final EnumSet<BankFunction> getFeatures() {
		return this.features;
	}

	/**
	 * 获取排序属性。
	 * 
	 * @return 排序属性。
	 */
	public final BankSortOrder getSortOrder() {
		return this.sortOrder;
	}

	/**
	 * 获取银行名称。
	 * 
	 * @return 银行名称。当该名称为null时需要上层检查，说明不必理会该限制条件。
	 */
	public final List<String> getNames() {
		return this.names;
	}

	/**
	 * 是否有效。
	 * 
	 * @return true表示有效；false表示无效。
	 */
	public final boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * 使得查询无效。
	 */
	public final void disable() {
		// One-way: no method here sets enabled back to true; BankMgr passes the flag to the
		// kernel.
		this.enabled = false;
	}

	public final void setChannels(EnumSet<BankFunction> channels) {
		// Alias of setFeatures.
		setFeatures(channels);
	}

	public final void setFlags(EnumSet<BankFunction> flags) {
		// Alias of setFeatures.
		setFeatures(flags);
	}
}
