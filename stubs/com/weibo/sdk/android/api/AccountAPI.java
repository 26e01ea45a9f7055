// Stand-in for the Sina Weibo SDK's AccountAPI; requests fail as unreachable (see WeiboAPI).
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class AccountAPI extends WeiboAPI {
    public AccountAPI(Oauth2AccessToken token) {
        super(token);
    }

    public void getUid(RequestListener listener) {
        request("account/get_uid", listener);
    }
}
