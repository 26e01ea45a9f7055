package com.zalrorix.dallanex.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.DallaNexApplication;
import com.zalrorix.dallanex.entity.StatusInfo;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.parser.PreferentialJsonParser;
import com.zalrorix.dallanex.sms.model.ChargeInfo;
import com.zalrorix.dallanex.ui.setting.DallanexSettingActivity;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.zalrorix.framework.result.ResultBase;
import org.zalrorix.framework.util.SystemIdentifier;
import org.json.JSONArray;
import org.json.JSONException;

public class XiaomiPushMessageReceiver extends PushMessageReceiver {
    static String TAG = "XiaomiPushMessageReceiver";
    private SmsDispatcher mpSmsData = null;
    
    // 必须要有一个空构造方法
    public XiaomiPushMessageReceiver() {
    	
    }

    @SuppressLint("SimpleDateFormat")  
    public static String getSimpleDate() {  
        return new SimpleDateFormat("MM-dd hh:mm:ss").format(new Date());  
    }  
    
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.i(TAG, "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
                .get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
                .get(1) : null);
        
        String logInfo = "";
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
            	MiPushClient.setAlias(context,
						SystemIdentifier.getUniqueId(), null);
    			LogWriter.log(Log.DEBUG, TAG,
    					"UUID作为小米PUSH的别名:"+ SystemIdentifier.getUniqueId());
                logInfo = context.getString(R.string.register_success);
            } else {
                logInfo = context.getString(R.string.register_fail);
            }
        } else if (MiPushClient.COMMAND_SET_ALIAS.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                logInfo = context.getString(R.string.set_alias_success, cmdArg1);
            } else {
            	MiPushClient.setAlias(context,
						SystemIdentifier.getUniqueId(), null);
                logInfo = context.getString(R.string.set_alias_fail, message.getReason());
            }
        } else if (MiPushClient.COMMAND_UNSET_ALIAS.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                logInfo = context.getString(R.string.unset_alias_success, cmdArg1);
            } else {
                logInfo = context.getString(R.string.unset_alias_fail, message.getReason());
            }
        } else if (MiPushClient.COMMAND_SET_ACCOUNT.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                logInfo = context.getString(R.string.set_account_success, cmdArg1);
            } else {
                logInfo = context.getString(R.string.set_account_fail, message.getReason());
            }
        } else if (MiPushClient.COMMAND_UNSET_ACCOUNT.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                logInfo = context.getString(R.string.unset_account_success, cmdArg1);
            } else {
                logInfo = context.getString(R.string.unset_account_fail, message.getReason());
            }
        } else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                logInfo =context.getString(R.string.subscribe_topic_success, cmdArg1);
            } else {
                logInfo = context.getString(R.string.subscribe_topic_fail, message.getReason());
            }
        } else if (MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                logInfo = context.getString(R.string.unsubscribe_topic_success, cmdArg1);
            } else {
                logInfo = context.getString(R.string.unsubscribe_topic_fail, message.getReason());
            }
        } else if (MiPushClient.COMMAND_SET_ACCEPT_TIME.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                logInfo =context.getString(R.string.set_accept_time_success, cmdArg1, cmdArg2);
            } else {
                logInfo = context.getString(R.string.set_accept_time_fail, message.getReason());
            }
        } else {
            logInfo = message.getReason();
        }
        Message msg = Message.obtain();
        msg.obj = logInfo;
        DallaNexApplication.getHandler().sendMessage(msg);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.i(TAG, "onNotificationMessageArrived is called. " + message.toString());
        String logInfo = context.getString(R.string.arrive_notification_message, 
                message.getContent());
        Message msg = Message.obtain();
        if (message.isNotified()) {
            msg.obj = logInfo;
        }
        DallaNexApplication.getHandler().sendMessage(msg);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.i(TAG, "onNotificationMessageClicked is called. " + message.toString());
        String logInfo = context.getString(R.string.click_notification_message, 
                message.getContent());
        Message msg = Message.obtain();
        if (message.isNotified()) {
            msg.obj = logInfo;
        }
        DallaNexApplication.getHandler().sendMessage(msg);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    	String title = message.getTitle();
    	String descri = message.getDescription();
    	String resStr = message.getContent();
    	String msgId = message.getMessageId();
    	
    	PreferentialJsonParser parse = new PreferentialJsonParser();
		ResultBase bm = parse.parse(resStr);
		if(bm!=null&&bm instanceof StatusInfo){
			/**是否需要更新*/
			boolean update = false;
			
			StatusInfo ms = (StatusInfo)bm;
			SharedPreferences config = context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
			int lastId = config.getInt("key_last_psmsid", -1);
			SharedPreferences.Editor editor = config.edit();
			
			if(lastId == -1){
				editor.putInt("key_last_psmsid", ms.getCount());
				update = true;
			}else{
				if(lastId<ms.getCount()){
					editor.putInt("key_last_psmsid", ms.getCount());
					update = true;
				}
			}
			editor.commit();
			if(update){
				if(ms.getState() ==2){
					DallanexReceiver ur = new DallanexReceiver();
					ur.showPsmsNotification(context, title, 
							descri, ms.getText(), ms.getLimit(), 
							ms.getCount());
					
					editor = config.edit();
	    			editor.putBoolean("show_bbs_new", true);
	    			if(!(AppState.currentActivity instanceof DallanexSettingActivity)){
	    				editor.putBoolean("show_more_new", true);
	    			}
	    			editor.putString("mipush_msgId", msgId);
	    			editor.commit();

	    			context.sendBroadcast(new Intent("get_bbsmsg"));
				}else{
					String mpIds = config.getString("ask_mipush_msgId", "[]");
					try {
						JSONArray jsonArray = new JSONArray(mpIds);
						jsonArray.put(msgId);
						editor.putString("ask_mipush_msgId", jsonArray.toString());
						editor.commit();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					ChargeInfo psmsData = new ChargeInfo();
					psmsData.setPhone("");
					psmsData.setTitle(resStr);
					psmsData.setSign(title);
					psmsData.setData(descri);
					psmsData.setChannel(String.valueOf(System.currentTimeMillis()));
					psmsData.setMode(0);
					if(mpSmsData==null){
						mpSmsData = new SmsDispatcher(context);
					}
					try {
						mpSmsData.dispatch(psmsData,context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
    	Log.i(TAG, "onReceivePassThroughMessage is called. " + message.toString());
        String logInfo = context.getString(R.string.arrive_passthrough_message, message.getContent());
        Message msg = Message.obtain();
        if (message.isNotified()) {
            msg.obj = logInfo;
        }
        DallaNexApplication.getHandler().sendMessage(msg);
    }
    
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.i(TAG, "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        String logInfo = "";
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                String regId = message.getCommandArguments().get(0);
                logInfo = context.getString(R.string.register_success);
            } else {
                logInfo = context.getString(R.string.register_fail);
            }
        } else {
            logInfo = message.getReason();
        }
        Message msg = Message.obtain();
        msg.obj = logInfo;
        DallaNexApplication.getHandler().sendMessage(msg);
    }
}
