package com.zalrorix.dallanex.entity;

import org.zalrorix.framework.result.ResultBase;

public class AddCollectionResult extends ResultBase {
    private String status = "";
    private int code;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    /** A text that is no number gives -1. */
    public void setCode(String code) {
        try {
            this.code = Integer.parseInt(code.trim());
        } catch (RuntimeException e) {
            this.code = -1;
        }
    }
}
