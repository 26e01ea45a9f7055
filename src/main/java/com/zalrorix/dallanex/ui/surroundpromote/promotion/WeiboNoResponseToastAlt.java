/*
 * Shows the same fixed toast text as WeiboNoResponseToast, through the context of the controller
 * reached from its WeiboAuthCallback, and it too must run on the UI thread.
 */
package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import android.widget.Toast;

final class WeiboNoResponseToastAlt implements Runnable {
    final WeiboAuthCallback callback;

    WeiboNoResponseToastAlt(WeiboAuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        Toast.makeText(this.callback.controller.context, "\u65b0\u6d6a\u5fae\u535a\u65e0\u54cd\u5e94\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
    }
}
