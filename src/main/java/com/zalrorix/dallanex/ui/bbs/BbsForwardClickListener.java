package com.zalrorix.dallanex.ui.bbs;

import android.view.View;

final class BbsForwardClickListener implements android.view.View.OnClickListener {

        final DallanexBbsActivity activity;

        BbsForwardClickListener(DallanexBbsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.webView.canGoForward()) {
                activity.webView.goForward();
            }
            
            activity.backButton.setEnabled(activity.webView.canGoBack());
        }
    }
