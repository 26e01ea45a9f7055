package com.zalrorix.dallanex.entity;

import org.zalrorix.framework.result.ResultBase;

public class CardEntity extends ResultBase {
    private String name = "";
    private String number = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
