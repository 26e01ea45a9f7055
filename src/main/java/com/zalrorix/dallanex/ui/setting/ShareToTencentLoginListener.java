/*
 * Login callback for Tencent sharing. It shows a login toast and saves the returned token. If
 * saving succeeds, it starts the share with the stored channel and URLs and shows the progress
 * dialog with a sharing message. If saving fails, it closes the dialog and asks the user to retry.
 */
package com.zalrorix.dallanex.ui.setting;

import android.widget.Toast;

import com.zalrorix.dallanex.account.QqDataTools;
import org.json.JSONObject;

final class ShareToTencentLoginListener extends ShareToTencentUiListener {

	private final ShareToTencentActivity loginActivity;

	private final String channel;

	private final String imageUrl;

	private final String targetUrl;

	ShareToTencentLoginListener(final ShareToTencentActivity father, final String channel,
			final String imageUrl, final String targetUrl) {
		super(father);
		this.loginActivity = father;
		this.channel = channel;
		this.imageUrl = imageUrl;
		this.targetUrl = targetUrl;
	}

	@Override
	protected void onJsonResult(final JSONObject values) {
		Toast.makeText(loginActivity, "登录成功!", Toast.LENGTH_SHORT).show();
		// The share goes ahead only when saveQqToken reports success for the returned values.
		if (QqDataTools.saveQqToken(loginActivity, values)) {
			loginActivity.shareToTencent(channel, imageUrl, targetUrl);
			// If no progress dialog exists, the share still starts but without a progress display.
			if (loginActivity.progressDialog != null) {
				loginActivity.dialogText.setText("正在分享中");
				loginActivity.progressDialog.show();
			}
		} else {
			if (loginActivity.progressDialog != null && loginActivity.progressDialog.isShowing()) {
				loginActivity.progressDialog.dismiss();
			}
			Toast.makeText(loginActivity, "解析数据失败.请重试!", Toast.LENGTH_SHORT).show();
		}
	}
}
