package com.zalrorix.dallanex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalrorix.dallanex.AppState;

/** Lets the home screen sync and send only while a network is connected. */
public class ConnectivityReceiver extends BroadcastReceiver {
	private final Context owner;

	public ConnectivityReceiver(Context owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo info = ((ConnectivityManager) owner.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		AppState.syncEnabled = connected;
		AppState.sendEnabled = connected;
	}
}
