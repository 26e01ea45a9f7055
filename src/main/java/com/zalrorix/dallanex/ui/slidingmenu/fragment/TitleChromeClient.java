/*
 * Chrome client that hides the fragment's progress bar when loading reaches 100. It also records
 * each received page title under the page URL with its query removed.
 */
package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class TitleChromeClient extends WebChromeClient {
    final RightFragment fragment;

    TitleChromeClient(RightFragment rightFragment) {
        fragment = rightFragment;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
        	fragment.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        String strUrl = view.getUrl();
        int queryStart = strUrl.indexOf('?');
        String key = queryStart != -1 ? strUrl.substring(0, queryStart) : strUrl;
        fragment.titleByUrlPrefix.put(key, title);
    }
}
