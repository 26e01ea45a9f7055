/*
 * Runnable posted by StatusUpdateListener.onComplete that shows a fixed long toast on the
 * listener's activity from the main thread.
 */
package com.zalrorix.dallanex.ui.setting;

import android.widget.Toast;

final class PublishSuccessToast
    implements Runnable
{

    final StatusUpdateListener listener;

    PublishSuccessToast(StatusUpdateListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        Toast.makeText(listener.activity, "发布成功", Toast.LENGTH_LONG).show();
    }
}
