package com.zalrorix.dallanex.entity;

import org.zalrorix.framework.result.ResultBase;

public class AccountEntity extends ResultBase {
    private String code = "";
    private String name = "";
    private String phone = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
