package com.zalrorix.dallanex.bank.data;

import java.util.List;

/**
 * A titled group of bank names; title and banks are the name and tags of its BankItem.
 */
public class BankGroup extends BankItem {

    private static final long serialVersionUID = 1L;

    public final void setTitle(String title) {
        setName(title);
    }

    public final void setBanks(List<String> banks) {
        setTags(banks);
    }
}
