/*
 * Hides the web screen's progress bar once loading reports 100 percent; earlier progress values
 * are ignored and a null progress bar is skipped.
 */
package com.zalrorix.dallanex.ui.message;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ViewPushByWebChromeClient extends WebChromeClient{

    ViewPushByWebChromeClient(ViewPushByWebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100 && activity.progressBar != null) {
        	activity.progressBar.setVisibility(View.GONE);
        }
    }

    final ViewPushByWebActivity activity;
}
