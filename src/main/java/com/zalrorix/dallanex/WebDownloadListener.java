/*
 * Hands each WebView download to another app. It expands the placeholders in the url and opens the
 * result with an ACTION_VIEW intent, instead of downloading inside the page.
 */
package com.zalrorix.dallanex;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import org.zalrorix.framework.util.StringUtil;

final class WebDownloadListener implements DownloadListener {
    private final ComWebBrowerActivity activity;

    WebDownloadListener(ComWebBrowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        Uri uri = Uri.parse(StringUtil.expandPlaceholders(activity, url, null, null, null, null));
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
        // This flag keeps the launch from counting as the user leaving the browser activity, so
        // that activity's onUserLeaveHint is not called.
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        activity.startActivity(browserIntent);
    }
}
