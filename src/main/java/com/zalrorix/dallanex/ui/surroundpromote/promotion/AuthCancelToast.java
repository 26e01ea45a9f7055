/*
 * Runnable that WeiboAuthCallback posts to the UI thread; it shows a short "认证取消" toast using the
 * share controller's context.
 */
package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import android.widget.Toast;

final class AuthCancelToast implements Runnable {
    final WeiboAuthCallback callback;

    AuthCancelToast(WeiboAuthCallback weiboAuthCallback) {
        this.callback = weiboAuthCallback;
    }

    @Override
    public final void run() {
        Toast.makeText(this.callback.controller.context, "认证取消", Toast.LENGTH_SHORT).show();
    }
}
