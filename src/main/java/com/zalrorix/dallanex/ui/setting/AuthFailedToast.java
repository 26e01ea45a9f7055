/*
 * Runnable that WeiboAuthCallback posts with runOnUiThread when a new token is not valid; it shows
 * a fixed long toast on the callback's activity.
 */
package com.zalrorix.dallanex.ui.setting;

import android.widget.Toast;

final class AuthFailedToast
    implements Runnable
{

    final WeiboAuthCallback callback;

    AuthFailedToast(WeiboAuthCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        Toast.makeText(callback.activity, "\u8ba4\u8bc1\u5931\u8d25", Toast.LENGTH_LONG).show();
    }
}
