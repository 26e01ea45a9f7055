package com.zalrorix.dallanex.ui.bbs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BbsRefreshReceiver extends BroadcastReceiver {
    
    private final DallanexBbsActivity activity;
    
    BbsRefreshReceiver(DallanexBbsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals("fresh_webpage_action")) { 
            activity.loadBbsHome();
        } else if (action.equals("reload_webpage_action")){ 
            activity.refreshWebView();
        }
    }
}
