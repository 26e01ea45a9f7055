package com.zalrorix.dallanex.yxbutil;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.receiver.AppDownloadService;
import com.zalrorix.dallanex.receiver.DownloadBinder;

import java.io.File;

/** Downloads AppState.downloadUrl through the bound AppDownloadService and posts the update notice. */
public class AppDownloadController implements DownloadControl {
    static final int UPDATE_NOTICE_ID = 999;
    private final Context context;
    AppDownloadService service;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((DownloadBinder) binder).getService();
            String url = AppState.downloadUrl;
            service.setDownloadUrl(url);
            service.setApkName(fileName(url));
            service.showNotification();
            service.startDownload();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public AppDownloadController(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    static String fileName(String url) {
        return url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
    }

    @Override
    public void startDownload() {
        if (AppDownloadService.isDownloading || AppState.downloadUrl == null) {
            return;
        }
        bound = context.bindService(new Intent(context, AppDownloadService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void start() {
        startDownload();
    }

    @Override
    public void continueDownload() {
        if (service != null) {
            service.showNotification();
        } else {
            startDownload();
        }
    }

    /** Drops a partly or wrongly downloaded apk, so the next start fetches it again. */
    @Override
    public void reset() {
        String name = fileName(AppState.downloadUrl);
        if (name.length() > 0) {
            new File(Environment.getExternalStorageDirectory(), name).delete();
        }
    }

    @Override
    public void stop() {
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
        service = null;
        AppDownloadService.isDownloading = false;
    }

    @Override
    public void cancel() {
        hide();
        stop();
    }

    @Override
    public void hide() {
        if (service != null) {
            service.cancelNotification();
        }
    }

    /** A notice named by the new version; tapping it opens the update screen with the tip and the low version. */
    @Override
    public void notifyUpdate(String tip, String newVersion, String lowVersion) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent().setClassName(context, "com.zalrorix.dallanex.UpdateAppActivity")
                .putExtra("message", tip).putExtra("low_version", lowVersion).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(context, UPDATE_NOTICE_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("update", "update", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "update");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.ic_app).setContentTitle(newVersion).setContentText(tip)
                .setContentIntent(pi).setAutoCancel(true);
        nm.notify(UPDATE_NOTICE_ID, builder.build());
    }

    @Override
    public void saveIndexCardState() {
        context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit()
                .putInt("index_card_expand_state", AppState.indexCardExpandState).commit();
    }
}
