package com.zalrorix.dallanex.bank.data;

/**
 * 银行访问权限控制类型.
 */
public enum BankAccessLevel {

    /** 所有者 */
    OWNER,

    /** 没有 */
    NONE,

    /** 全部 */
    ALL
}
