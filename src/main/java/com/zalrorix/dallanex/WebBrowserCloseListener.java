package com.zalrorix.dallanex;

import android.view.View;

/**
 * Keeps the activity only to pass it to the static closeBrowser helper.
 */
final class WebBrowserCloseListener implements View.OnClickListener {

    final ComWebBrowerActivity activity;

    WebBrowserCloseListener(ComWebBrowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ComWebBrowerActivity.webReload(activity);
    }
}
