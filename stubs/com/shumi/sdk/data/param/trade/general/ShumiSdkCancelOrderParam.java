// Stand-in for the Shumi fund SDK's cancel-order parameters.
package com.shumi.sdk.data.param.trade.general;

public class ShumiSdkCancelOrderParam implements java.io.Serializable {
    private String applySerial;

    public void setParam(String applySerial) {
        this.applySerial = applySerial;
    }
}
