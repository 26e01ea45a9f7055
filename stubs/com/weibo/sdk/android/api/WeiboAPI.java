// Stand-in for the Sina Weibo SDK's API base: the Weibo service can't be reached here, so every request fails as unreachable.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

public abstract class WeiboAPI {
    protected final Oauth2AccessToken token;

    protected WeiboAPI(Oauth2AccessToken token) {
        this.token = token;
    }

    protected void request(String what, RequestListener listener) {
        listener.onIOException(new IOException("Weibo service unreachable: " + what));
    }
}
