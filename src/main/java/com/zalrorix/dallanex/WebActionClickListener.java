package com.zalrorix.dallanex;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 网页后退按钮监听
 * 
 */
final class WebActionClickListener implements OnClickListener {
    /**
     * Each click takes this browser back one page, when it has one to go back to.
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
