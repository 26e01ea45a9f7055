package com.zalrorix.dallanex.bank.data;

import com.zalrorix.dallanex.card2.Record;

import java.util.EnumSet;

/**
 * Filter used by queryBanks. A record passes only when every condition set in the query holds.
 */
final class BankMatchFilter implements BankFilter {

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
	BankMatchFilter(BankMgr aOwner, BankQuery aQuery) {
		this.owner = aOwner;
		this.query = aQuery;
	}

	@Override
	public final boolean matches(Record aValue) {
		// Null and non-BankRecord values never match.
		if ((aValue == null) || !(aValue instanceof BankRecord)) {
			return false;
		}

		// static情形直接访问外部类的成员，non-static情形必须通过外部类的引用来获取正确的成员变量和函数
		BankRecord target = (BankRecord) aValue;
		BankScope reg = this.query.getRegion();// 获取查询汇总的区域， 全国（全部）。
		BankAccessLevel oship = this.query.getOwnership();// 查询语句中拥有权限 是全部
		EnumSet<BankFunction> fl = this.query.getFeatures();// 获取查询语句中的功能属性（全部）
		if ((this.query.getRegion() != BankScope.ALL)
				&& (target.getRegion() != this.query.getRegion())) {
			return false;
		}
		if ((this.query.getOwnership() != BankAccessLevel.ALL)
				&& (target.getOwnership() != this.query.getOwnership())) {
			return false;
		}
		// The full feature set means no condition. Otherwise the record must hold every requested
		// feature, so {SMS_BANK, ALARM} rejects a record with only SMS_BANK.
		if (!this.query.getFeatures().equals(EnumSet.allOf(BankFunction.class))
				&& !target.getFeatures().containsAll(this.query.getFeatures())) {
			return false;
		}
		// Names are compared with the record's icon path (the bank id) and with its name, as
		// callers pass either. A null list means no condition; an empty list matches nothing.
		if (this.query.getNames() != null) {
			int i = 0;
			for (i = 0; i < this.query.getNames().size(); i++) {
				if ((this.query.getNames().get(i) != null)
						&& (this.query.getNames().get(i).equals(target.getIconPath())
								|| this.query.getNames().get(i).equals(target.getName()))) {
					break;
				}
			}
			// The loop ran to the end without a break, so no name matched.
			if (i == this.query.getNames().size()) {
				return false;
			}
		}
		return true;
	}
}
