package com.zalrorix.dallanex.ui.bbs;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import org.zalrorix.framework.util.StringUtil;

final class BbsDownloadListener implements DownloadListener {

        final DallanexBbsActivity activity;

        BbsDownloadListener(DallanexBbsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDownloadStart(String url, String userAgent,
                String contentDisposition, String mimetype, long contentLength) {
            String downloadUrl = url;
            downloadUrl = StringUtil.expandPlaceholders(activity.context,
                    downloadUrl, null, null, null, null);
            Uri uri = Uri.parse(downloadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            activity.startActivity(intent);

            
        }
    }
