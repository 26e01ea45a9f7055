// Stand-in for the WeChat SDK's GetMessageFromWX: WeChat asking the app for content (type 3).
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class GetMessageFromWX {
    public static final int TYPE = 3;

    public static class Req extends BaseReq {
        public Req(Bundle extras) {
            transaction = extras == null ? null : extras.getString(WXAPIFactory.EXTRA_TRANSACTION);
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
