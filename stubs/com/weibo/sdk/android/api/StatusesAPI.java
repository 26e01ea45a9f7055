// Stand-in for the Sina Weibo SDK's StatusesAPI; requests fail as unreachable (see WeiboAPI).
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class StatusesAPI extends WeiboAPI {
    public StatusesAPI(Oauth2AccessToken token) {
        super(token);
    }

    public void update(String content, String lat, String lon, RequestListener listener) {
        request("statuses/update", listener);
    }

    public void upload(String content, String file, String lat, String lon, RequestListener listener) {
        request("statuses/upload", listener);
    }
}
