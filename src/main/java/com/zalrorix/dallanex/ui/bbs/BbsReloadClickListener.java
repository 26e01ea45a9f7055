package com.zalrorix.dallanex.ui.bbs;

import android.view.View;

final class BbsReloadClickListener implements android.view.View.OnClickListener {

        final DallanexBbsActivity activity;

        BbsReloadClickListener(DallanexBbsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            
            activity.webView.reload();
        }
    }
