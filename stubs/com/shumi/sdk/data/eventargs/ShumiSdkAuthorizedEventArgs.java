// Stand-in for the Shumi fund SDK's account-authorized event.
package com.shumi.sdk.data.eventargs;

public class ShumiSdkAuthorizedEventArgs extends ShumiSdkEventArgs {
    private final String accessToken;
    private final String accessTokenSecret;
    private final String realName;
    private final String idNumber;
    private final boolean newAccount;

    public ShumiSdkAuthorizedEventArgs(String accessToken, String accessTokenSecret, String realName, String idNumber,
            boolean newAccount) {
        this.accessToken = accessToken;
        this.accessTokenSecret = accessTokenSecret;
        this.realName = realName;
        this.idNumber = idNumber;
        this.newAccount = newAccount;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAccessTokenSecret() {
        return accessTokenSecret;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public boolean isNewAccount() {
        return newAccount;
    }
}
