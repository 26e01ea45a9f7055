package com.zalrorix.dallanex.yxbutil;

import android.content.Context;

public class ApkDownloader extends AppDownloadController implements ApkInstaller {
    public ApkDownloader(Context context) {
        super(context);
    }
}
