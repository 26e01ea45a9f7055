/*
 * Tencent UI callback for the Qzone share. Cancel and error only dismiss the activity's progress
 * dialog if it is showing. Completion is passed to a request listener built with "add_share" as
 * its scope.
 */
package com.zalrorix.dallanex.ui.setting;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class ShareToTencentAddShareListener implements IUiListener {

	/** 消息监听器. */
	private ShareToTencentRequestListener addShareListener;

	/** 分享界面. */
	private final ShareToTencentActivity activity;

	public ShareToTencentAddShareListener(final ShareToTencentActivity activity) {
		this.activity = activity;
		// "add_share" is passed as the scope, which the request listener uses if it has to ask for
		// authorization again.
		addShareListener = new ShareToTencentRequestListener(activity, "add_share");
	}

	public void onCancel() {
		// The null and isShowing checks let this run safely before the dialog exists or after it
		// has closed.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}

	@Override
	public void onComplete(final Object response) {
		// Assumes the SDK delivers a JSONObject. Any other type throws ClassCastException here.
		JSONObject values = (JSONObject) response;
		addShareListener.onComplete(values);
	}

	public void onError(final UiError error) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}

}
