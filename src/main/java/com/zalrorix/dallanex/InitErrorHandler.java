/*
 * Receives a result string and always finishes the activity. The codes MemoryNotEnough and
 * InitFailure each show their own short toast first, and any other code closes silently.
 */
package com.zalrorix.dallanex;

import android.widget.Toast;

final class InitErrorHandler implements ResultCallback {
    final DallaNexActivity activity;

    InitErrorHandler(DallaNexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String result) {
        // result must be non-null, since equals is called on it.
        if (result.equals("MemoryNotEnough")) {
            Toast.makeText(activity, "\u5185\u5b58\u4e0d\u8db3\uff0c\u521d\u59cb\u5316\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
        } else if (result.equals("InitFailure")) {
            Toast.makeText(activity, "\u521d\u59cb\u5316\u51fa\u73b0\u4ee5\u5f02\u5e38\uff0c\u8bf7\u6e05\u9664\u6570\u636e\u540e\u91cd\u8bd5\uff01", Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }
}
