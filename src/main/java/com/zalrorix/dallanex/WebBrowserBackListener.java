package com.zalrorix.dallanex;

import android.view.View;

/**
 * Keeps the activity only to pass it to the static webGoForward helper; the browser's forward button uses it.
 */
final class WebBrowserBackListener implements View.OnClickListener {

    final ComWebBrowerActivity activity;

    WebBrowserBackListener(ComWebBrowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ComWebBrowerActivity.webGoForward(activity);
    }
}
