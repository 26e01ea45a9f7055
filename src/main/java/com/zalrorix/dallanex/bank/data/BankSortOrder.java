package com.zalrorix.dallanex.bank.data;

/**
 * 排序方式.
 */
public enum BankSortOrder {

    /** 无{不排序} */
    NONE,

    /** 优先 */
    PRIORITY,

    /** 汉语拼音 升序 */
    CHINESE_SPELL_ASC,

    /** 汉语拼音 降序 */
    CHINESE_SPELL_DESC,
}
