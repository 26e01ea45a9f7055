// Stand-in for the Sina Weibo SDK's sign-in listener interface.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onError(WeiboDialogError error);

    void onCancel();

    void onWeiboException(WeiboException exception);
}
