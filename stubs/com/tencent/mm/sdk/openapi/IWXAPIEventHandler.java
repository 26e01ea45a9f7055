// Stand-in for the WeChat SDK's handler interface for requests and answers from WeChat.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
