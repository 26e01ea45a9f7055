package com.zalrorix.dallanex;

import android.view.View;

/**
 * Refresh button listener: reloads the browser page through the static webReload helper.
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
