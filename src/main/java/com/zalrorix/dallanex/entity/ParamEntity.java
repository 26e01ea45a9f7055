package com.zalrorix.dallanex.entity;

import org.zalrorix.framework.result.ResultBase;

public class ParamEntity extends ResultBase {
    private String code = "";
    private String description = "";
    private String type = "";
    private String value = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
