package com.zalrorix.dallanex.account;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/** Hands a download from the user detail page to an external viewer. */
final class WebDownloadListener implements DownloadListener
{
    private final UserInfoDetailActivity activity;

    WebDownloadListener(UserInfoDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        activity.startActivity(intent);
    }
}
