// Stand-in for the Shumi fund SDK's consumer user info: the user details the app hands the SDK.
package com.shumi.sdk.data.param;

public class ShumiSdkConsumerUserInfo {
    private String realName;
    private String idNumber;
    private String emailAddr;
    private String phoneNum;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setEmailAddr(String emailAddr) {
        this.emailAddr = emailAddr;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
