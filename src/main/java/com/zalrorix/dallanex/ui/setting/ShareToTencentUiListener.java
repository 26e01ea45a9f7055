/*
 * Base Tencent UI callback for the share screen. It casts a completed response to JSON and passes
 * it to onJsonResult, which by default only logs it. Errors are sent to postMessage as a code,
 * message and detail string, and a cancel is ignored.
 */
package com.zalrorix.dallanex.ui.setting;

import android.util.Log;
import com.zalrorix.dallanex.log.LogWriter;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class ShareToTencentUiListener implements IUiListener {

	/** Activity. */
	final ShareToTencentActivity activity;

	ShareToTencentUiListener(final ShareToTencentActivity activity) {
		this.activity = activity;
	}

	public void onCancel() {
		// 不做任何处理
	}

	@Override
	public void onComplete(final Object response) {
		// Assumes the response is a JSONObject. Any other type throws ClassCastException.
		JSONObject values = (JSONObject) response;
		onJsonResult(values);
	}

	/**
	 * Hook for subclasses. The login listener overrides it to save the token and start the share.
	 */
	protected void onJsonResult(final JSONObject values) {
		LogWriter.printLog(Log.INFO, "share_tencent", "返回值:" + values.toString());
	}

	public void onError(final UiError error) {
		String msg = "code:" + error.errorCode + ", msg:" + error.errorMessage + ", detail:"
				+ error.errorDetail;
		ShareToTencentActivity.postMessage(activity, msg);
	}

}
