/*
 * Click handler on UpdateAppActivity that closes its notice dialog if showing and calls
 * requestNotificationService. It then picks one of two outcomes from the external storage state,
 * the AppDownloadService.isDownloading flag and AppState.isFirstLaunch: running the update flow or
 * showing a toast.
 */
package com.zalrorix.dallanex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.zalrorix.dallanex.receiver.AppDownloadService;

final class DownloadClickListener implements View.OnClickListener {
    final UpdateAppActivity activity;

    DownloadClickListener(UpdateAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.noticeDialog != null && activity.noticeDialog.isShowing()) {
            activity.noticeDialog.dismiss();
        }
        UpdateAppActivity.requestNotificationService(activity);
        // Only a mounted external storage proceeds; any other state, including read-only, shows a
        // toast.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            if (AppDownloadService.isDownloading) {
                // With a download already running, the update flow runs again only when
                // AppState.isFirstLaunch is false; otherwise the user gets the download-started
                // toast.
                if (!AppState.isFirstLaunch) {
                    SharedPreferences.Editor editor = activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("have_newversion_app", false);
                    editor.commit();
                    activity.sendBroadcast(new Intent("show_appupdate_new"));
                    UpdateAppActivity.installOrDownload(activity);
                } else {
                    Toast.makeText(activity, R.string.appdownload_started, Toast.LENGTH_LONG).show();
                }
            } else {
                // Clearing have_newversion_app and broadcasting show_appupdate_new happen before
                // installOrDownload, the same steps as in the running-download branch.
                SharedPreferences.Editor editor = activity.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit();
                editor.putBoolean("have_newversion_app", false);
                editor.commit();
                activity.sendBroadcast(new Intent("show_appupdate_new"));
                UpdateAppActivity.installOrDownload(activity);
            }
        } else {
            Toast.makeText(activity, "请先插入SD卡", Toast.LENGTH_LONG).show();
        }
    }
}
