// Stand-in for the Shumi fund SDK's purchase parameters.
package com.shumi.sdk.data.param.trade.general;

public class ShumiSdkPurchaseFundParam implements java.io.Serializable {
    private String tradeType;
    private String fundCode;
    private String fundName;
    private String riskLevel;
    private String shareType;
    private String fundType;

    public void setParam(String tradeType, String fundCode, String fundName, String riskLevel, String shareType,
            String fundType) {
        this.tradeType = tradeType;
        this.fundCode = fundCode;
        this.fundName = fundName;
        this.riskLevel = riskLevel;
        this.shareType = shareType;
        this.fundType = fundType;
    }
}
