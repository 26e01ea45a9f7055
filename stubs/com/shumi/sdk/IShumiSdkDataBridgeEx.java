// Stand-in for the Shumi fund SDK's data bridge interface: what the app hands the SDK and the events it gets back.
package com.shumi.sdk;

import com.shumi.sdk.data.eventargs.ShumiSdkAddBankCardEventArgs;
import com.shumi.sdk.data.eventargs.ShumiSdkAuthorizedEventArgs;
import com.shumi.sdk.data.eventargs.ShumiSdkBuyFundEventArgs;
import com.shumi.sdk.data.eventargs.ShumiSdkCancelOrderEventArgs;
import com.shumi.sdk.data.eventargs.ShumiSdkChangeMobileEventArgs;
import com.shumi.sdk.data.eventargs.ShumiSdkCreateOrderEventArgs;
import com.shumi.sdk.data.eventargs.ShumiSdkEventArgs;
import com.shumi.sdk.data.eventargs.ShumiSdkRedeemFundEventArgs;
import com.shumi.sdk.data.param.ShumiSdkConsumerUserInfo;

public interface IShumiSdkDataBridgeEx {
    String getAccessToken();

    String getAccessTokenSecret();

    String getConsumerKey();

    String getConsumerSecret();

    ShumiSdkConsumerUserInfo getConsumerUserInfo();

    void onSdkEvtAddBankCardSuccessed(ShumiSdkAddBankCardEventArgs event);

    void onSdkEvtAuthorized(ShumiSdkAuthorizedEventArgs event);

    void onSdkEvtBuySuccessed(ShumiSdkBuyFundEventArgs event);

    void onSdkEvtCancelOrderSuccessed(ShumiSdkCancelOrderEventArgs event);

    void onSdkEvtChangeMobileSuccessed(ShumiSdkChangeMobileEventArgs event);

    void onSdkEvtCreateOrderSuccessed(ShumiSdkCreateOrderEventArgs event);

    void onSdkEvtModifyRegularInvestFundSuccess(ShumiSdkEventArgs event);

    void onSdkEvtNotHandled(ShumiSdkEventArgs event);

    void onSdkEvtRedeemSuccessed(ShumiSdkRedeemFundEventArgs event);

    void onSdkEvtRegularInvestFundSuccess(ShumiSdkEventArgs event);

    void onSdkEvtTransformFundSuccess(ShumiSdkEventArgs event);
}
