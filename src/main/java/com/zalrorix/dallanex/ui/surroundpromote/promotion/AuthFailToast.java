/*
 * Runnable that WeiboAuthCallback posts to the UI thread when the token is invalid; it shows a
 * short "认证失败" toast.
 */
package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import android.widget.Toast;

final class AuthFailToast implements Runnable {
    final WeiboAuthCallback callback;

    AuthFailToast(WeiboAuthCallback weiboAuthCallback) {
        this.callback = weiboAuthCallback;
    }

    @Override
    public final void run() {
        Toast.makeText(this.callback.controller.context, "认证失败", Toast.LENGTH_SHORT).show();
    }
}
