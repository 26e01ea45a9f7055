/*
 * Runnable posted by StatusUpdateListener.onIOException that shows a fixed long toast on the
 * listener's activity, so the toast is built on the main thread.
 */
package com.zalrorix.dallanex.ui.setting;

import android.widget.Toast;

final class NetworkErrorToast
    implements Runnable
{

    final StatusUpdateListener listener;

    NetworkErrorToast(StatusUpdateListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        Toast.makeText(listener.activity, "网络传输异常", Toast.LENGTH_LONG).show();
    }
}
