package com.zalrorix.dallanex.bank.data;

import com.zalrorix.dallanex.card2.Record;

/**
 * 银行号码过滤接口
 */
public interface BankFilter {

	/**
	 * 定义银行记录的查询匹配方法。
	 * 
	 * @param aValue
	 *            待匹配的银行记录
	 * @return 是否查询中选的布尔值
	 */
	boolean matches(Record aValue);

}
