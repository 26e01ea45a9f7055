package com.zalrorix.dallanex.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.zalrorix.dallanex.AppConfig;
import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.UpdateAppActivity;
import com.zalrorix.dallanex.heartbeat.HeartBeatManager;
import com.zalrorix.dallanex.bank2.OrderDetail;
import com.zalrorix.dallanex.database2.VersionHelper;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.messageCenter.MessageCenterManager;
import com.zalrorix.dallanex.parser.PushMessageUpdate;
import com.zalrorix.dallanex.parser.VersionRequest;
import com.zalrorix.dallanex.ui.slidingmenu.activity.SlidingActivity;
import org.zalrorix.framework.net.AccountFlow;
import org.zalrorix.framework.net.ResultCallback;
import org.zalrorix.framework.util.AndroidUtil;
import org.zalrorix.framework.util.StringUtil;
import org.zalrorix.framework.util.SystemIdentifier;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Alarmreveiver extends BroadcastReceiver{
	private ResultCallback pullCallback;
	private ResultCallback updateCallback;
	
	Context context = null;
	public Alarmreveiver()
	{
		pullCallback = new PullMessageCallback(this);
		updateCallback = new UpdateResponseListener(this);
	}
	static Context appContext = null;
	public static void setAppContext(Context appContext)
	{
		Alarmreveiver.appContext = appContext;
	}

	// 有新版本时自动下载，或者弹出更新提示通知
	static void showNewVersion(Alarmreveiver receiver, String message, String lowVersion, String newVersion)
	{
		SharedPreferences prefs = receiver.context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
		boolean autoDownload = prefs.getBoolean("download_app_auto", true);
		SharedPreferences.Editor editor = prefs.edit();
		if (autoDownload && SystemIdentifier.getNetworkType().equals("0") && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			if (!AppState.slidingActive) {
				SlidingActivity.utilHelper.notifyUpdate(message, newVersion, lowVersion);
				editor.putBoolean("have_newversion_app", false);
				editor.commit();
			}
		} else {
			editor.putBoolean("have_newversion_app", true);
			editor.commit();
			Intent showIntent = new Intent("show_appupdate_new");
			receiver.context.sendBroadcast(showIntent);
			NotificationManager nm = (NotificationManager) receiver.context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.ic_app, "银信宝版本更新提示,发现新版本" + newVersion, System.currentTimeMillis());
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			if (AndroidUtil.isQuietMode()) {
				notification.defaults = 0;
			} else {
				notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
			}
			Intent clickIntent = new Intent(receiver.context, Alarmreveiver.class);
			clickIntent.setAction("noti_clicked");
			clickIntent.putExtra("message", message);
			clickIntent.putExtra("low_version", lowVersion);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(receiver.context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(receiver.context, "银信宝版本更新提示", "发现新版本" + newVersion + ",点击查看新功能", pendingIntent);
			notification.contentIntent = pendingIntent;
			nm.notify(999, notification);
			SharedPreferences.Editor flagEditor = prefs.edit();
			flagEditor.putString(AppState.versionNoticeKey, "n");
			flagEditor.commit();
		}
	}

	static void savePullTime(Alarmreveiver receiver)
	{
		Date now = new Date();
		SharedPreferences.Editor editor = receiver.context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).edit();
		editor.putLong("pull_msg_time", now.getTime());
		editor.commit();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if (context == null || intent.getAction()==null)
			return;
		if (intent.getAction().equals("alarm.action")) {
			
			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			// 只在白天启动服务
			if (hour>=8 && hour <= 20) {
				SharedPreferences preferences = context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
				boolean reportContactState = preferences.getBoolean("scan_ok", false);
				if (reportContactState) {
					Intent uploadIntent = new Intent(context, DallanexService.class);
	        		context.startService(uploadIntent);
				}
			}
			
		}else if (intent.getAction().equals("com.zalrorix.dallanex.heartbeat")) {
			HeartBeatManager hbm = HeartBeatManager.getInstance(context);
			hbm.sendHeartBeatIfDue();
		}else if(intent.getAction().equals("version_update_action")){
        	LogWriter.printLog(Log.INFO, "hcl", "onReceive versioncheck");
        	final SharedPreferences sharePref =context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
			boolean isFirstStartService=sharePref.getBoolean("fistr_start_service", true);
			if(isFirstStartService){
				SharedPreferences.Editor editor = sharePref.edit();
				editor.putBoolean("fistr_start_service", false);
				 editor.commit();
			}else{
				LogWriter.printLog(Log.INFO, "hcl", "start check versioncheck");
				String lowVersion="0";
				VersionHelper history=new VersionHelper(context);
				OrderDetail[] data=history.findAll();
				if (data!=null&&data.length>0) {
					lowVersion=data[0].getOrderId();
				}
				AccountFlow flow = new AccountFlow();
				flow.setDialogEnabled(true);
				flow.setShowDialog(false);
				flow.setAutoDismiss(false);
				AppConfig ac = new AppConfig(context);
				String url = ac.getConfig("bankinfo_url");
				url = StringUtil.expandPlaceholders(context, url, null, null, null, null);
				flow.startLoginFlowDefault(context,url , updateCallback,new VersionRequest(context,lowVersion,data) , "xml");
			}
       }else if(intent.getAction().equals("pull_pushmsg")){
    	   LogWriter.printLog(Log.INFO, "hcl", "receive pullmsg action");
    	   Calendar cs = Calendar.getInstance();
    	   int hour = cs.get(Calendar.HOUR_OF_DAY);
    	   if(hour > 8&&hour < 22){
    		   LogWriter.printLog(Log.INFO, "hcl", "start pullmsg");
    		   ArrayList<String> seqList = new ArrayList<String>();
    		   seqList.add("0");
    			AccountFlow iNetlogin = new AccountFlow();
    			iNetlogin.setAutoDismiss(false);
    			iNetlogin.setShowDialog(false);
    			AppConfig ac = new AppConfig(context);
    			String url = ac.getConfig("pull_url");
    			url = StringUtil.expandPlaceholders(context, url, null, null, null, null);
    			url = context.getString(R.string.http_label)+url;
    			iNetlogin.startLoginFlowDefault(context, url, pullCallback,new PushMessageUpdate(context,seqList) , "xml");
    	   }
       }
		else if(MessageCenterManager.eventAction.equals(intent.getAction())){
			MessageCenterManager.getInstance().checkAndStartEvent();
		}
    	 else if(intent.getAction().equals("noti_clicked")){
      		if (AppState.userLeftApp) {
    			// kill notification
    			NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    			nm.cancel(999);
    			SharedPreferences prefs = context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
        		SharedPreferences.Editor editor = prefs.edit();
        		editor.putBoolean("isfromback", true);
        		editor.commit();
    			String low_version = "";
    			String message = "";
    			if(intent.getExtras()!=null){	        				
    				low_version = intent.getExtras().getString("low_version");
    				message = intent.getExtras().getString("message");
    			}
    			Intent i = new Intent(this.context, UpdateAppActivity.class);
    			i.putExtra("message", message);
    			i.putExtra("low_version", low_version);
    			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
    					Intent.FLAG_ACTIVITY_NO_USER_ACTION);
    			context.startActivity(i);
    		
    		}else{
        		if(intent.getExtras()!=null){	        				
    				String low_version = intent.getExtras().getString("low_version");
    				String message = intent.getExtras().getString("message");
    				Intent i = new Intent(this.context, UpdateAppActivity.class);
        			i.putExtra("message", message);
        			i.putExtra("low_version", low_version);
        			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
        					Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        			context.startActivity(i);
    				
    			}
    		}
	
		}
		
		
	}
}
