package com.zalrorix.dallanex;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Close button listener: it always finishes the browser activity.
 */
final class WebBrowserFinishListener implements OnClickListener {
    private final ComWebBrowerActivity activity;

    WebBrowserFinishListener(ComWebBrowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.comeFrom != null && activity.comeFrom.equals("psms_receiver")) {
        }

        activity.finish();
    }
}
