package com.zalrorix.dallanex.entity;

import org.zalrorix.framework.result.ResultBase;

public class AccountAuthorizeResult extends ResultBase {
    private String result = "";
    private String shumiTokenId = "";

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getShumiTokenId() {
        return shumiTokenId;
    }

    public void setShumiTokenId(String shumiTokenId) {
        this.shumiTokenId = shumiTokenId;
    }
}
