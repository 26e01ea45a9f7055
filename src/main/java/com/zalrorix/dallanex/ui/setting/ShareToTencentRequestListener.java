package com.zalrorix.dallanex.ui.setting;

import com.tencent.tauth.IRequestListener;
import com.tencent.utils.HttpUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles results of Tencent API requests for the share screen. On completion it closes the
 * progress display, and if "ret" is 100030 it schedules reauthorization on the UI thread. Each
 * failure type is passed to postMessage as text.
 */
final class ShareToTencentRequestListener implements IRequestListener {

	/** Activity. */
	final ShareToTencentActivity activity;

	/** 权限范围. */
	String scope = "all";

	/** 重授权标志. */
	private Boolean reauthEnabled = false;

	public ShareToTencentRequestListener(final ShareToTencentActivity share, final String scope) {
		this.activity = share;
		this.scope = scope;
		this.reauthEnabled = true;

	}

	public void onComplete(final JSONObject resp) {
		String jsonString = resp.toString();
		// The progress display is closed before the response code is checked, whatever the
		// outcome.
		ShareToTencentActivity.dismissProgress(activity);
		try {
			// Any other "ret" value causes no further action here. A response without "ret" throws
			// JSONException, which is caught and printed.
			if (resp.getInt("ret") == 100030 && reauthEnabled) {
				ShareToTencentReAuthRunnable reAuthRunnable = new ShareToTencentReAuthRunnable(this);
				activity.runOnUiThread(reAuthRunnable);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onIOException(final IOException e) {
		// getMessage may be null for some exceptions, and the message is passed on as it is.
		ShareToTencentActivity.postMessage(activity, e.getMessage());
	}

	public void onMalformedURLException(final MalformedURLException e) {
		// toString is used here, so the text includes the exception class name as well as its
		// message.
		ShareToTencentActivity.postMessage(activity, e.toString());
	}

	public void onJSONException(final JSONException e) {
		ShareToTencentActivity.postMessage(activity, e.getMessage());
	}

	@Override
	public void onConnectTimeoutException(ConnectTimeoutException e) {
		ShareToTencentActivity.postMessage(activity, e.getMessage());
	}

	@Override
	public void onHttpStatusException(HttpUtils.HttpStatusException e) {
		ShareToTencentActivity.postMessage(activity, e.getMessage());
	}

	@Override
	public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e) {
		ShareToTencentActivity.postMessage(activity, e.getMessage());
	}

	@Override
	public void onSocketTimeoutException(SocketTimeoutException e) {
		ShareToTencentActivity.postMessage(activity, e.getMessage());
	}

	@Override
	public void onUnknowException(Exception e) {
		ShareToTencentActivity.postMessage(activity, e.getMessage());
	}
}
