package com.zalrorix.dallanex.bank.data;

/**
 * 银行功能簇.
 */
public enum BankFunction {

    /** 银行网点 */
    BANK_POI,

    /** 电话银行 */
    TEL_BANK,

    /** 短信银行 */
    SMS_BANK,

    /** 网上银行 */
    URL_BANK,

    /** 提醒 */
    ALARM,

    /** 信用卡管理 */
    CARD_MGR,

    /** 推广信息 */
    PROMOTE,

    /** 信用卡申请 */
    CREDIT_CARD_APPLY,

    /** 信用卡查询 */
    CREDIT_CARD_QUERY,

    /** 信用卡激活 */
    CREDIT_CARD_ACTIVATE,

    /** 个人贷款申请 */
    PERSION_LOAN,
}
