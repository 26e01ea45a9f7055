package com.zalrorix.dallanex.ui.slidingmenu.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class TitleChromeClient extends WebChromeClient {
    final RightFragment fra;

    TitleChromeClient(RightFragment rightFragment) {
        fra = rightFragment;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
        	fra.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        String strUrl = view.getUrl();
        int queryStart = strUrl.indexOf('?');
        String key = queryStart != -1 ? strUrl.substring(0, queryStart) : strUrl;
        fra.titleByUrlPrefix.put(key, title);
    }
}
