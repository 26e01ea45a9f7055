package com.zalrorix.dallanex.ui.slidingmenu.activity;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.receiver.AppDownloadService;

/**
 * Dialog button handler that starts the app download when external storage is mounted, and
 * otherwise shows a fixed toast.
 */
final class SdCardClickListener implements android.content.DialogInterface.OnClickListener {
    final UpdateCheckListener dialogHost;

    SdCardClickListener(final UpdateCheckListener dialogHost) {
        super();
        this.dialogHost = dialogHost;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            if (!AppDownloadService.isDownloading) {
                SlidingActivity.startAppDownload(this.dialogHost.activity);
            } else if (!AppState.isFirstLaunch) {
                SlidingActivity.startAppDownload(this.dialogHost.activity);
            } else {
                Toast.makeText(this.dialogHost.activity, R.string.appdownload_started, Toast.LENGTH_LONG).show();
            }
            return;
        }
        Toast.makeText(this.dialogHost.activity, "请先插入SD卡", Toast.LENGTH_LONG).show();
    }
}
