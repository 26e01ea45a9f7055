package com.zalrorix.dallanex.entity;

import java.util.ArrayList;
import org.zalrorix.framework.result.ResultBase;

public class PreferentialItemEntity extends ResultBase {
    private String code = "";
    private String detail = "";
    private String id = "";
    private String label = "";
    private String name = "";
    private String period = "";
    private String rule = "";
    private String scope = "";
    private String sortOrder = "";
    private ArrayList<String> options = new ArrayList<>();
    private ArrayList<String> tags = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public ArrayList<String> getTags() {
        return tags;
    }
}
