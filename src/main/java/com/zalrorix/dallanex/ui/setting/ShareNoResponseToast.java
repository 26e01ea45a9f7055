/*
 * Runnable posted by WeiboAuthCallback.onError when the authorization dialog reports an error; it
 * shows a fixed long toast on the callback's activity from the main thread.
 */
package com.zalrorix.dallanex.ui.setting;

import android.widget.Toast;

final class ShareNoResponseToast
    implements Runnable
{

    final WeiboAuthCallback callback;

    ShareNoResponseToast(WeiboAuthCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        Toast.makeText(callback.activity, "\u65b0\u6d6a\u5fae\u535a\u65e0\u54cd\u5e94\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5", Toast.LENGTH_LONG).show();
    }
}
