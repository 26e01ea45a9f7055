package com.zalrorix.dallanex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import org.zalrorix.framework.net.ResultCallback;

import java.util.Timer;

public class GexinSdkMsgReceiver extends BroadcastReceiver {
	private Context context = null;
	public RetryTask messageCallback = null;
	public Timer timer = null;
	boolean connected = false;
	
	int retryCount = 0;
	
	private SmsDispatcher sessionHolder = null;
	private String clientId = null;
	SharedPreferences prefs = null;
	private ResultCallback requestListener = new CidReplyListener(this);
	 
	Handler handler = new ReceiverHandler(this);
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		
	}
}
