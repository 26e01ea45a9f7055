/*
 * Decides whether a bank record meets a BankQuery for BankMgr's counting. It checks region,
 * ownership, features and names in turn and stops at the first failure. Unlike BankMatchFilter, it
 * compares query names only with the record's icon path.
 */
package com.zalrorix.dallanex.bank.data;

import com.zalrorix.dallanex.card2.Record;

import java.util.EnumSet;

final class StrictBankMatchFilter implements BankFilter {

	/**
	 * 银行管理器。
	 */
	final BankMgr owner;

	/**
	 * 查询语句。
	 */
	final BankQuery query;

	/**
	 * 构造函数。
	 * 
	 * @param aOwner
	 *            银行管理器。
	 * @param aQuery
	 *            查询语句。
	 */
	StrictBankMatchFilter(BankMgr aOwner, BankQuery aQuery) {
		this.owner = aOwner;
		this.query = aQuery;
	}

	/**
	 * Precondition: a non-null aValue must be a BankRecord, since it is cast without a type check.
	 */
	@Override
	public final boolean matches(Record aValue) {
		if (aValue == null) {
			return false;
		}
		BankRecord target = (BankRecord) aValue;// 当前操作的数据元素
		BankScope reg = this.query.getRegion();// 获取查询汇总的区域， 全国（全部）。
		BankAccessLevel oship = this.query.getOwnership();// 查询语句中拥有权限 是全部
		EnumSet<BankFunction> fl = this.query.getFeatures();// 获取查询语句中的功能属性（全部）

		// 1. 如果查询语句的区域属性不是全部，判断当前银行的区域属性是否与之相同
		if ((this.query.getRegion() != BankScope.ALL) && (target.getRegion() != this.query.getRegion())) {
			return false;
		} // 区域
		// 2. 如果查询语句的归属不是全部，判断当前银行的归属是否与之相同
		if ((this.query.getOwnership() != BankAccessLevel.ALL) && (target.getOwnership() != this.query.getOwnership())){
			return false;
		} // 归属权
		// 3. 如果查询的功能不是全部，那么判断当前记录是否包含了所有查询的功能，如果有一个不包含，则认为不满足
		if (!this.query.getFeatures().equals(EnumSet.allOf(BankFunction.class))
				&& !target.getFeatures().containsAll(this.query.getFeatures())) {
			return false;
		} // 功能属性
		// 4. 如果需要比较的银行名称不是空，那么判断当前操作的银行是否在需要比较的银行集合中
		if (this.query.getNames() != null) {
			// i is declared outside the loop, so ending with i equal to size means no name
			// matched. An empty list therefore fails every record, and a null entry never matches.
			int i = 0;
			for (i = 0; i < this.query.getNames().size(); i++) {
				if ((target.getIconPath() != null) && target.getIconPath().equals(this.query.getNames().get(i))) {
					break;
				}
			}
			if (i == this.query.getNames().size()) {
				return false;
			}
		}
		return true;
	}

}
