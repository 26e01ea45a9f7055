package com.zalrorix.dallanex.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zalrorix.dallanex.SmsUtil;

public class SendMsgReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("SMS_SD"))
		{
			if(intent.getExtras() != null)
			{
				switch (getResultCode()) {
				
				case Activity.RESULT_OK :
					 String i_num = intent.getExtras().getString("time");
					 String i_id1 = intent.getExtras().getString("bankid");
			            if(i_num != null && i_id1 != null){
			            	new SmsUtil().sendMessage(context, i_id1, i_num, "0");
							Intent resultIntent = new Intent("send_success");
				           resultIntent.putExtra("is_success", true);
				           resultIntent.setPackage(context.getPackageName());
						   context.sendBroadcast(resultIntent);
			            }else{
			            	Toast.makeText(context, "发送异常!请重试", Toast.LENGTH_SHORT).show();
			            }
					break;
					
				default :
					String num = intent.getExtras().getString("time");
					String id1 = intent.getExtras().getString("bankid");
					 if(num!= null && id1 != null){
						 new SmsUtil().sendMessage(context, id1, num, "128");
							Intent resultIntent = new Intent("send_success");
				            resultIntent.putExtra("is_success", false);
				            resultIntent.setPackage(context.getPackageName());
							context.sendBroadcast(resultIntent);
				        
			            }else{
			            	Toast.makeText(context, "发送异常!请重试", Toast.LENGTH_SHORT).show();
			            }
				}				
			}
		
		}
	}
}
