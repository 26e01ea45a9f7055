package com.zalrorix.dallanex.bank.data;

/**
 * 银行数据类型.
 */
public enum BankScope {

	/** 全国 */
    NATIONWIDE,

    /** 本地区 */
    PAROCHIAL,

    /** 全部 */
    ALL
}
