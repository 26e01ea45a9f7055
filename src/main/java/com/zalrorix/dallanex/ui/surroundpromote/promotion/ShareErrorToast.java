/*
 * Runnable that ShareRequestListener.onError posts to the UI thread to turn the error code saved
 * in the controller's shareTitle into feedback. onError stores either a five-character code cut
 * from the exception message or an empty string, and this class matches that code against fixed
 * literals. Six codes start a fresh Sina Weibo authorization, four others each show their own
 * short toast, and anything else shows a generic failure toast.
 */
package com.zalrorix.dallanex.ui.surroundpromote.promotion;

import android.widget.Toast;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.sinaweibo.SinaWeibo;

final class ShareErrorToast implements Runnable {
    final ShareRequestListener listener;

    ShareErrorToast(ShareRequestListener shareRequestListener) {
        this.listener = shareRequestListener;
    }

    @Override
    public final void run() {
        if (this.listener.controller.shareTitle != null) {
            if (this.listener.controller.shareTitle.equals("21332") || this.listener.controller.shareTitle.equals("21314") || this.listener.controller.shareTitle.equals("21315") || this.listener.controller.shareTitle.equals("21316") || this.listener.controller.shareTitle.equals("21317") || this.listener.controller.shareTitle.equals("21327")) {
                // token problems: authorize again
                this.listener.controller.sinaHelper = SinaWeibo.getInstance("YOUR_SINA_APP_KEY", new AppConfig(this.listener.controller.context).getConfig("sinaweibo_redirect_url"));
                // Authorization runs on the newly built helper, which replaces any earlier one
                // stored on the controller, and it reports back through the controller's
                // weiboAuthListener.
                this.listener.controller.sinaHelper.authorize(this.listener.controller.context, this.listener.controller.weiboAuthListener);
            } else if (this.listener.controller.shareTitle.equals("20016")) {
                Toast.makeText(this.listener.controller.context, "\u53d1\u5fae\u535a\u592a\u591a\u5566\uff0c\u4f11\u606f\u4e00\u4f1a\u513f\u5427 ", Toast.LENGTH_SHORT).show();
            } else if (this.listener.controller.shareTitle.equals("20017")) {
                Toast.makeText(this.listener.controller.context, "\u4f60\u521a\u521a\u5df2\u7ecf\u53d1\u9001\u8fc7\u76f8\u4f3c\u5185\u5bb9\u4e86\u54e6\uff0c\u5148\u4f11\u606f\u4e00\u4f1a\u5427 ", Toast.LENGTH_SHORT).show();
            } else if (this.listener.controller.shareTitle.equals("20032")) {
                Toast.makeText(this.listener.controller.context, "\u5fae\u535a\u53d1\u5e03\u6210\u529f\u3002\u76ee\u524d\u670d\u52a1\u5668\u6570\u636e\u540c\u6b65\u53ef\u80fd\u4f1a\u6709\u5ef6\u8fdf\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f851-2\u5206\u949f\u3002\u8c22\u8c22 ", Toast.LENGTH_SHORT).show();
            } else if (this.listener.controller.shareTitle.equals("20019")) {
                Toast.makeText(this.listener.controller.context, "\u4e0d\u8981\u592a\u8d2a\u5fc3\u54e6\uff0c\u53d1\u4e00\u6b21\u5c31\u591f\u5566", Toast.LENGTH_SHORT).show();
            } else {
                // An empty shareTitle also lands here; onError stores one when the message has no
                // error code marker.
                Toast.makeText(this.listener.controller.context, "\u5206\u4eab\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }
        } else {
            // A null shareTitle gets the same generic failure toast as an unknown code.
            Toast.makeText(this.listener.controller.context, "\u5206\u4eab\u5931\u8d25", Toast.LENGTH_SHORT).show();
        }
    }
}
