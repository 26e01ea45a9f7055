// Stand-in for the WeChat SDK's BaseResp: the answer to a request, errCode 0 on success, -2 when the user cancelled.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;
    public int errCode;
    public String transaction;
}
