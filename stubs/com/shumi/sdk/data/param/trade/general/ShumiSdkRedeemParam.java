// Stand-in for the Shumi fund SDK's redeem parameters.
package com.shumi.sdk.data.param.trade.general;

public class ShumiSdkRedeemParam implements java.io.Serializable {
    private String fundCode;
    private String fundName;
    private String tradeAccount;
    private String shareType;
    private double usableShare;
    private String bankName;
    private String bankAccount;

    public void setParam(String fundCode, String fundName, String tradeAccount, String shareType, double usableShare,
            String bankName, String bankAccount) {
        this.fundCode = fundCode;
        this.fundName = fundName;
        this.tradeAccount = tradeAccount;
        this.shareType = shareType;
        this.usableShare = usableShare;
        this.bankName = bankName;
        this.bankAccount = bankAccount;
    }
}
