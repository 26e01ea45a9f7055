/*
 * Click handler for the toolbar shown on the listing page. It reaches the browser activity through
 * the BrowserWebViewClient that created it and finishes it with the push-right exit animation,
 * whichever view was tapped.
 */
package com.zalrorix.dallanex.ui.setting;

import android.view.View;
import com.zalrorix.dallanex.R;

final class P2pServiceClickListener
    implements android.view.View.OnClickListener
{

    final BrowserWebViewClient webViewClient;

    P2pServiceClickListener(BrowserWebViewClient webViewClient)
    {
        this.webViewClient = webViewClient;
    }

    @Override
    public final void onClick(View view)
    {
        webViewClient.activity.finish();
        webViewClient.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
