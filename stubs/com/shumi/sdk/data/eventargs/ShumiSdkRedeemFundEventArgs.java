// Stand-in for the Shumi fund SDK's RedeemFund event: the fund and the order it concerns.
package com.shumi.sdk.data.eventargs;

public class ShumiSdkRedeemFundEventArgs extends ShumiSdkEventArgs {
    private final String fundCode;
    private final String fundName;
    private final String applySerial;

    public ShumiSdkRedeemFundEventArgs(String fundCode, String fundName, String applySerial) {
        this.fundCode = fundCode;
        this.fundName = fundName;
        this.applySerial = applySerial;
    }

    public String getFundCode() {
        return fundCode;
    }

    public String getFundName() {
        return fundName;
    }

    public String getApplySerial() {
        return applySerial;
    }
}
