/*
 * Runnable that ShareRequestListener.onComplete posts to the UI thread to show a short, fixed
 * success toast through the controller's context.
 */
package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import android.widget.Toast;

final class ShareSuccessToast implements Runnable {
    final ShareRequestListener listener;

    ShareSuccessToast(ShareRequestListener shareRequestListener) {
        this.listener = shareRequestListener;
    }

    @Override
    public final void run() {
        Toast.makeText(this.listener.controller.context, "\u5206\u4eab\u6210\u529f", Toast.LENGTH_SHORT).show();
    }
}
