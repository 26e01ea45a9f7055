package com.zalrorix.dallanex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.zalrorix.dallanex.AppState;
import com.zalrorix.dallanex.sms.model.ChargeInfo;
import com.zalrorix.dallanex.entity.StatusInfo;
import com.zalrorix.dallanex.parser.PreferentialJsonParser;
import com.zalrorix.dallanex.ui.setting.DallanexSettingActivity;
import org.zalrorix.framework.result.ResultBase;

/**
*  个推消息接收器
*/
public class DallanexPushReceiver extends BroadcastReceiver {

	/**
	 * Created on the first non-forum message and kept for later calls on this receiver instance.
	 */
	private SmsDispatcher notifier = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			String action = intent.getAction();
			if(action.equals("dallanex.push.sdk.client.SHOW_NOTIFICATION")) { 
				Log.d("GexinSdkMsgReceiver", "onReceive() action=");
				String title = bundle.getString("msg_title");
				String text = bundle.getString("msg_content");
				String  dataInfo = bundle.getString("msg_summary");
				PreferentialJsonParser parser = new PreferentialJsonParser();
				ResultBase result = parser.parse(text);
				// Content the parser cannot turn into a StatusInfo is dropped without saving or
				// notifying.
				if(result == null || !(result instanceof StatusInfo)){
					return;
				}
				StatusInfo reply = (StatusInfo) result;
				SharedPreferences cfgSp = context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
				int psmsid = cfgSp.getInt("key_last_psmsid", -1);
				SharedPreferences.Editor cfgEditor = cfgSp.edit();
				// The stored id only moves forward. It is written when none exists (-1) or when
				// the incoming count is larger, so a late, older push never lowers it.
				if(psmsid == -1){
					cfgEditor.putInt("key_last_psmsid", reply.getCount());
				}else{
					if(psmsid < reply.getCount()){
						cfgEditor.putInt("key_last_psmsid", reply.getCount());
					}
				}
				cfgEditor.commit();
				// State 2 is stored as a forum message and flagged as new. Every other state is
				// passed on as a charge notice.
				if(reply.getState() == 2){
					DallanexReceiver receiver = new DallanexReceiver();
					/**
					 * 保存至数据库，并通知更新，保存标题，发送时间，内容，以便进行列表显示
					 */
					receiver.showPsmsNotification(context, title, dataInfo, reply.getText(), reply.getLimit(), reply.getCount());
					SharedPreferences sp = context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("show_bbs_new", true);
						// The "more" badge is not raised while the settings screen is in front.
						if(AppState.currentActivity instanceof  DallanexSettingActivity == false){
							editor.putBoolean("show_more_new", true);
						}
					editor.commit();
					Intent intentNewMsg = new Intent("get_bbsmsg");
					context.sendBroadcast(intentNewMsg);
				}else{
					ChargeInfo chargeinfo = new ChargeInfo();
					chargeinfo.setPhone("");
					chargeinfo.setTitle(text);
					chargeinfo.setSign(title);
					chargeinfo.setData(dataInfo);
					long currentTime = System.currentTimeMillis();
					// The receipt time in milliseconds is carried in the channel field.
					chargeinfo.setChannel(String.valueOf(currentTime));
					chargeinfo.setMode(0);
					
					if (notifier == null) {
						notifier = new SmsDispatcher(context);
						
					}
					// A failed dispatch is only logged, so the broadcast still completes normally.
					try {
						notifier.dispatch(chargeinfo, context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else if(action.equals("dallanex.push.sdk.client.SEND_RESULT")){
				boolean result = bundle.getBoolean("send_result");
				if(result){
					Toast.makeText(context, "发送成功", Toast.LENGTH_LONG).show();	
				}else {
					Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
				}
			}
	}

}
