/*
 * Matches records whose bank name equals the given name exactly and with case sensitivity; a null
 * record, or a record with a null name, never matches.
 */
package com.zalrorix.dallanex.bank.data;

import com.zalrorix.dallanex.card2.Record;

/**
 * 根据银行名称过滤.
 */
final class BankNameFilter implements BankFilter {

    /**
     * The Constructor
     * @param name 银行名称
     */
    BankNameFilter(String name) {
        this.name = name;
    }

    private String name;

    @Override
    public final boolean matches(Record record) {

        boolean result = false;

        if (record != null) {
            // The cast requires that every record passed in is a BankRecord.
            BankRecord rec = (BankRecord) record;
            if (rec.getName() != null) {
                // A null filter name never matches, since equals(null) is false.
                if (rec.getName().equals(name)) {
                    result = true;
                }
            }
        }

        return result;
    }
}
