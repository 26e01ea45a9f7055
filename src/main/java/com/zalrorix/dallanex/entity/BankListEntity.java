package com.zalrorix.dallanex.entity;

import com.zalrorix.dallanex.bank2.UserIdentity;
import java.util.ArrayList;
import org.zalrorix.framework.result.ResultBase;

public class BankListEntity extends ResultBase {
    private String name = "";
    private ArrayList<UserIdentity> items = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<UserIdentity> getItems() {
        return items;
    }
}
