package com.zalrorix.dallanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Keeps AppState.connected current for YxbActivity. */
final class YxbConnectivityReceiver extends BroadcastReceiver {
	final YxbActivity activity;
	final Context context;

	YxbConnectivityReceiver(YxbActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void onReceive(Context c, Intent intent) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		AppState.connected = info != null && info.isConnected();
	}
}
