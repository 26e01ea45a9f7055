package com.zalrorix.dallanex.ui.bbs;

import android.view.View;

import org.zalrorix.framework.net.NetworkChecker;
import org.zalrorix.framework.util.StringUtil;

final class BbsRefreshClickListener implements android.view.View.OnClickListener {

        final DallanexBbsActivity activity;

        BbsRefreshClickListener(DallanexBbsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            NetworkChecker network = new NetworkChecker();
            if(network.isNetworkAvailable(activity.context, false)) {
                activity.noNetworkLayout.setVisibility(View.GONE);
                String reloadUrl = activity.webView.getUrl();
                if(StringUtil.isEmpty(reloadUrl)) {
                    reloadUrl = activity.startUrl;
                }
                activity.webView.loadUrl(reloadUrl);
            } else {
                activity.noNetworkLayout.setVisibility(View.VISIBLE);
            }
        }
    }
