package com.zalrorix.dallanex.entity;

import org.zalrorix.framework.result.ResultBase;

public class NameValueEntity extends ResultBase {
    private String name = "";
    private String value = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
