package com.zalrorix.dallanex.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.dialog.NoticeDialog;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.AppDownloadController;
import com.zalrorix.dallanex.yxbutil.DownloadControl;

public class AppUpdateReceiver extends BroadcastReceiver {
	public static boolean enabled = true;
	public static DownloadControl bannerNotifier;
	NotificationManager notificationManager;
	Context context;
	private NoticeDialog dialog;
	private String tag;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(context == null) return;
		this.context = context;
		if (intent.getAction() != null && "show_notification".equals(intent.getAction())) {
			String content = intent.getExtras().getString("content");
            if (content.equals("cancle") )
            {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null)
                {
                    notificationManager.cancel(999); //取消通知
                }
            }
            else
            {
                bannerNotifier = new AppDownloadController(this.context); 
                if(dialog == null)
                	dialog = new NoticeDialog(AppState.currentActivity);
                TextView content_txt = (TextView)dialog.findViewById(R.id.content_tv);
                content_txt.setText(content);
                dialog.showNoticeOnly();
                
                detailListener = new UpdateNoticeClickListener(dialog, bannerNotifier);
                okListener = laterListener = new UpdateNoticeClickListener(dialog, null);
                ((Button) dialog.findViewById(R.id.download_btn)).setOnClickListener(detailListener);
                ((Button) dialog.findViewById(R.id.closebtn)).setOnClickListener(okListener);
                ((Button) dialog.findViewById(R.id.later_btn)).setOnClickListener(laterListener);
                try {
                	dialog.show();
				} catch (Exception e) {
					LogWriter.printLog(Log.WARN, tag, e.toString());
				}
            }
        }
	}
	
	private View.OnClickListener detailListener;
	private View.OnClickListener okListener;
	private View.OnClickListener laterListener;
}
