package com.zalrorix.dallanex.ui.bbs;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BbsWebChromeClient extends WebChromeClient {

        final DallanexBbsActivity activity;

        BbsWebChromeClient(DallanexBbsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                activity.progressBar.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            activity.titleText.setText(title);
            if (activity.trackTitleChanges) {
                DallanexBbsActivity.sendCollectAction(view.getUrl());
            }
        }
    }
