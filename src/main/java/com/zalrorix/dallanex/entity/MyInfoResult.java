package com.zalrorix.dallanex.entity;

import org.zalrorix.framework.result.ResultBase;

public class MyInfoResult extends ResultBase {
    private int code;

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
