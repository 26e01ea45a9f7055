package com.zalrorix.dallanex.ui.bbs;

import android.view.View;

final class BbsBackClickListener implements android.view.View.OnClickListener {

        final DallanexBbsActivity activity;

        BbsBackClickListener(DallanexBbsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.webView.canGoBack()) {
                activity.webView.goBack();
                activity.forwardButton.setEnabled(activity.webView
                        .canGoForward());
            }
        }
    }
