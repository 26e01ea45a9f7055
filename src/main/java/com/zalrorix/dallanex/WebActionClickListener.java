package com.zalrorix.dallanex;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 重新登录按钮监听
 * 
 */
final class WebActionClickListener implements OnClickListener {
    /**
     * Each click opens the relogon page for this browser.
     */
    private final ComWebBrowerActivity activity;

    WebActionClickListener(ComWebBrowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ComWebBrowerActivity.webGoBack(activity);
    }
}
