package com.zalrorix.dallanex.ui.setting;

import android.view.View;

/**
 * Toolbar tap on the listing page: it closes the browser with the same exit animations as the
 * close button.
 */
final class P2pServiceClickListener
    implements android.view.View.OnClickListener
{

    final BrowserWebViewClient webViewClient;

    P2pServiceClickListener(BrowserWebViewClient browserwebviewclient)
    {
        webViewClient = browserwebviewclient;
    }

    @Override
    public final void onClick(View view)
    {
        webViewClient.activity.finish();
        webViewClient.activity.overridePendingTransition(2130968594, 2130968595);
    }
}
