// Stand-in for the Shumi fund SDK's order-created event.
package com.shumi.sdk.data.eventargs;

public class ShumiSdkCreateOrderEventArgs extends ShumiSdkEventArgs {
    private final String applySerial;

    public ShumiSdkCreateOrderEventArgs(String applySerial) {
        this.applySerial = applySerial;
    }

    public String getApplySerial() {
        return applySerial;
    }
}
